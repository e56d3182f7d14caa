package com.sap.sonyopentennis.application.fanzone.poll;

/**
 * One answer of a poll question with its share of the votes, as the feed sends it (for example
 * "62.5%"). The field names equal the feed's keys, so Gson fills it too.
 */
public class QuestionOption {

    private String percentage;
    private String option;

    public QuestionOption(String percentage, String option) {
        this.percentage = percentage;
        this.option = option;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getOption() {
        return option;
    }

}
