/*
 * Expands text in which tokens of the form {id|param|param} are embedded. Each token is replaced
 * by the Android string resource mapped from its numeric id, formatted with its parameters. Other
 * characters are copied through, and stray '}' characters are dropped. decode walks the text with
 * the cursor pos, and the parse and peek helpers move that same cursor. Each helper leaves pos on
 * the last character it read, so decode's pos++ steps past it.
 */
package com.sap.sonyopentennis.data.livematch;

import android.content.Context;

import com.sap.sonyopentennis.R;

import java.util.ArrayList;
import java.util.List;

public class LiveScoringMessageDecoder {

    private Context context;
    private String message;
    /**
     * Cursor shared by decode and every helper; decode resets it to 0, so repeated decode calls
     * start from the beginning.
     */
    private int pos;

    public LiveScoringMessageDecoder(Context context, String message) {

        this.context = context;
        this.message = message;
    }

    /**
     * Trace for "{3|A|B}x": the token yields id 3 and parameters ["A","B"], with pos left on 'B'.
     * The loop's pos++ then lands on '}', which the next pass drops, and 'x' is appended, giving
     * the id-3 text followed by "x".
     */
    public String decode() {

        StringBuilder sbDecodedMessage = new StringBuilder();
        pos = 0;

        while (pos < message.length()) {

            //start of message
            if (isMessageStart()) {

                int messageId = parseMessageId();
                int stringResourceId = getStringResourceIdForMessageId(messageId);
                // Must follow parseMessageId, which leaves pos on the last id digit so the first
                // peek sees the '|' or '}' after it.
                Object[] parameters = parseParameters();

                // Every parameter is a String, so a resource conversion such as %d would make the
                // formatter throw IllegalFormatConversionException; %s-style conversions work.
                String decodedMessagePart = context.getString(stringResourceId, parameters);
                sbDecodedMessage.append(decodedMessagePart);
            }

            //all other characters, drop the end chars
            else if (!isMessageEnd()) {
                sbDecodedMessage.append(Character.toString(message.charAt(pos)));
            }

            pos++;
        }

        return sbDecodedMessage.toString();
    }

    /**
     * Collects characters until the next one is '|' or '}', so "{12|x}" gives 12. An empty id, as
     * in "{}", makes Integer.parseInt throw NumberFormatException, and a token without a closing
     * '}' peeks past the end and throws StringIndexOutOfBoundsException.
     */
    private int parseMessageId() {

        StringBuilder sbId = new StringBuilder();
        while (!peekNextIsParamDelimeterOrMessageEnd()) {

            pos++;
            sbId.append(message.charAt(pos));
        }

        return Integer.parseInt(sbId.toString());
    }

    /**
     * Each pass steps onto a '|' and reads the parameter after it, stopping once the next
     * character is '}'. Empty slots are kept, so "{3||B}" gives ["", "B"] and "{7}" gives no
     * parameters.
     */
    private Object[] parseParameters() {

        List<String> parameters = new ArrayList<>();
        while (!peekIsMessageEnd()) {

            pos++;
            String parameter = parseParameter();
            parameters.add(parameter);
        }

        return parameters.toArray();
    }

    private String parseParameter() {

        StringBuilder sbParameter = new StringBuilder();
        while (!peekNextIsParamDelimeterOrMessageEnd()) {

            pos++;
            if (!isMessageEnd()) {

                sbParameter.append(message.charAt(pos));
            }
        }

        return sbParameter.toString();
    }

    private boolean peekNextIsParamDelimeterOrMessageEnd() {

        return peekIsParamDelimeter() || peekIsMessageEnd();
    }

    /**
     * Reads the character after pos, so charAt throws if pos is already on the last character.
     */
    private boolean peekIsParamDelimeter() {

        return "|".equals(Character.toString(message.charAt(pos + 1)));
    }

    private boolean peekIsMessageEnd() {

        return "}".equals(Character.toString(message.charAt(pos + 1)));
    }

    private boolean isMessageStart() {

        return "{".equals(Character.toString(message.charAt(pos)));
    }

    private boolean isMessageEnd() {

        return "}".equals(Character.toString(message.charAt(pos)));
    }

    /**
     * Ids 1 to 30 map to their own resource; any other value, including 0 and negatives, falls
     * back to lm_msg_id_unknown rather than failing.
     */
    private int getStringResourceIdForMessageId(int id) {

        int stringResourceId;

        switch (id) {

            case (1):
                stringResourceId = R.string.lm_msg_id_1;
                break;
            case (2):
                stringResourceId = R.string.lm_msg_id_2;
                break;
            case (3):
                stringResourceId = R.string.lm_msg_id_3;
                break;
            case (4):
                stringResourceId = R.string.lm_msg_id_4;
                break;
            case (5):
                stringResourceId = R.string.lm_msg_id_5;
                break;
            case (6):
                stringResourceId = R.string.lm_msg_id_6;
                break;
            case (7):
                stringResourceId = R.string.lm_msg_id_7;
                break;
            case (8):
                stringResourceId = R.string.lm_msg_id_8;
                break;
            case (9):
                stringResourceId = R.string.lm_msg_id_9;
                break;
            case (10):
                stringResourceId = R.string.lm_msg_id_10;
                break;
            case (11):
                stringResourceId = R.string.lm_msg_id_11;
                break;
            case (12):
                stringResourceId = R.string.lm_msg_id_12;
                break;
            case (13):
                stringResourceId = R.string.lm_msg_id_13;
                break;
            case (14):
                stringResourceId = R.string.lm_msg_id_14;
                break;
            case (15):
                stringResourceId = R.string.lm_msg_id_15;
                break;
            case (16):
                stringResourceId = R.string.lm_msg_id_16;
                break;
            case (17):
                stringResourceId = R.string.lm_msg_id_17;
                break;
            case (18):
                stringResourceId = R.string.lm_msg_id_18;
                break;
            case (19):
                stringResourceId = R.string.lm_msg_id_19;
                break;
            case (20):
                stringResourceId = R.string.lm_msg_id_20;
                break;
            case (21):
                stringResourceId = R.string.lm_msg_id_21;
                break;
            case (22):
                stringResourceId = R.string.lm_msg_id_22;
                break;
            case (23):
                stringResourceId = R.string.lm_msg_id_23;
                break;
            case (24):
                stringResourceId = R.string.lm_msg_id_24;
                break;
            case (25):
                stringResourceId = R.string.lm_msg_id_25;
                break;
            case (26):
                stringResourceId = R.string.lm_msg_id_26;
                break;
            case (27):
                stringResourceId = R.string.lm_msg_id_27;
                break;
            case (28):
                stringResourceId = R.string.lm_msg_id_28;
                break;
            case (29):
                stringResourceId = R.string.lm_msg_id_29;
                break;
            case (30):
                stringResourceId = R.string.lm_msg_id_30;
                break;
            default:
                stringResourceId = R.string.lm_msg_id_unknown;
        }

        return stringResourceId;
    }
}
