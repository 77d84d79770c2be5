/*
 * Maps each filter operator to the SQL symbol that Filter writes into conditions.
 */
package cn.bradavik.sugarcane.jdbc;

/**
 * 过滤条件的操作符
 */
public enum Operator {
    EQ("=");

    private String symbol;

    Operator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
