package com.torsazo.wenwen.core.entity.be;

/**
 * 查询建议
 */
public class QuerySuggestion {
    /**
     * 任务内容
     */
    public String content = "";

    /**
     * 报错时的错误内容
     */
    public ErrorMsg error_msg = new ErrorMsg();

    /**
     * 状态
     */
    public String status = "";

    /**
     * 任务,默认为 query suggestion
     */
    public String task = "query suggestion";
}
