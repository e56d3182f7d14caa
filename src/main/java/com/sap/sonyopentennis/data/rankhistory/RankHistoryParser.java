/*
 * Turns a rank history string of quoted year and rank pairs into a list of RankHistory objects.
 * parse walks the string with a cursor held in the fields i and character. The two private helpers
 * advance that cursor in place, and each one leaves i on the quote that ends what it read.
 */
package com.sap.sonyopentennis.data.rankhistory;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This is not a general parser. This works only for the received format.<br/>
 * Example: </br>
 * Input: {'2011' '2'}{'2012' '1'} ...<br/>
 * Output: RankHistory(2011, 2), ...<br/>
 * 
 */
public class RankHistoryParser {
    private String rankHistoryString;
    private char character;
    private int i;

    public RankHistoryParser(String rankHistoryString) {
        this.rankHistoryString = rankHistoryString;
    }

    /**
     * For {'2011' '2'}, the quote before 2011 starts a pair and the year ends on its closing
     * quote. The cursor then skips to the quote before 2, and the rank ends on its closing quote.
     * The loop's i++ resumes scanning after that quote. Null or empty input returns an empty list.
     */
    public List<RankHistory> parse() {
        List<RankHistory> rankHistories = new ArrayList<RankHistory>();

        if (!TextUtils.isEmpty(rankHistoryString)) {
            for (i = 0; i < rankHistoryString.length(); i++) {
                RankHistory rankHistory = null;
                character = rankHistoryString.charAt(i);
                if (character == '\'') {
                    int year = parseNextInteger();
                    moveUntilFindNext('\'');
                    int rank = parseNextInteger();
                    rankHistory = new RankHistory(year, rank);
                }
                if (rankHistory != null) {
                    rankHistories.add(rankHistory);
                }
            }
        }

        return rankHistories;
    }

    private void moveUntilFindNext(char find) {
        do {
            i++;
            character = rankHistoryString.charAt(i);
        } while (character != find);
    }

    /**
     * Reads from the character after the current quote up to the next quote, and the first
     * character is taken even if it is a quote. Running off the end of the string throws
     * StringIndexOutOfBoundsException. Non-digit text makes parseInt throw NumberFormatException.
     */
    private int parseNextInteger() {
        i++;
        int value;
        character = rankHistoryString.charAt(i);
        StringBuilder sb = new StringBuilder();
        do {
            sb.append(character);
            i++;
            character = rankHistoryString.charAt(i);
        } while (character != '\'');
        value = Integer.parseInt(sb.toString());
        return value;
    }
}
