/*
 * Holds the calculator answer as one content object with the expression and the result as strings.
 */
package mms;

/**
 * A calculator answer: the expression as understood and its result.
 */
public class CalcData {
    public Content content;

    public static class Content {
        public String expression;
        public String result;

        public String getExpression() {
            return expression;
        }

        public String getResult() {
            return result;
        }
    }
}
