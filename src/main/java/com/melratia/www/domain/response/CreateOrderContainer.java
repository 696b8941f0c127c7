/*
 * Holds the reply to creating an order: a success flag, an error message, and a ResultMap that
 * carries a feedback URL and an Order made of a price, a description and an sn.
 */
package com.melratia.www.domain.response;

import java.math.BigDecimal;

public class CreateOrderContainer {

    private boolean processResult;
    private String errorMsg;
    /**
     * resultMap is a separate object, and nothing here ties it to processResult, so check both
     * before reading the order.
     */
    private ResultMap resultMap;

    public static class ResultMap {
        private String feedbackUrl;
        private Order order;

        public String getFeedbackUrl() {
            return feedbackUrl;
        }

        public Order getOrder() {
            return order;
        }
    }

    public static class Order {
        /**
         * price is a BigDecimal, so the amount keeps its exact decimal digits.
         */
        private BigDecimal price;
        private String description;
        private String sn;

        public BigDecimal getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        public String getSn() {
            return sn;
        }
    }

    public boolean isProcessResult() {
        return processResult;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ResultMap getResultMap() {
        return resultMap;
    }
}
