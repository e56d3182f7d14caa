/*
 * Splits a delimited string into encoded parts and decodes each part on its own with a
 * LiveScoringMessageDecoder, returning the decoded strings in input order.
 */
package com.sap.sonyopentennis.data.livematch;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveScoringCsvDecoder {

    private static final String DEFAULT_DELIMITER = ",";

    private Context context;
    private String message;
    private String delimeter = DEFAULT_DELIMITER;

    public LiveScoringCsvDecoder(Context context, String message) {

        this.context = context;
        this.message = message;
    }

    public void setDelimiter(String del) {

        this.delimeter = del;
    }

    public List<String> decode() {

        // String.split treats the delimiter as a regular expression and drops trailing empty
        // parts, so "a,b,," gives two parts, and a delimiter such as "|" must be escaped to split
        // literally.
        List<String> encodedMessages = Arrays.asList(message.split(delimeter));

        List<String> decodedMessages = new ArrayList<>();
        for (String encodedMessage : encodedMessages) {

            LiveScoringMessageDecoder decoder = new LiveScoringMessageDecoder(context, encodedMessage);
            String decodedMessage = decoder.decode();
            decodedMessages.add(decodedMessage);
        }

        return decodedMessages;
    }
}
