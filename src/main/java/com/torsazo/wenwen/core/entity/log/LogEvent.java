/*
 * Holds the seven strings that describe one click event; each starts empty until setParams fills
 * all of them in one call.
 */
package com.torsazo.wenwen.core.entity.log;

/**
 * One click of the event log; TorsazoLogManager writes its fields in this order.
 */
public class LogEvent {
    public String msg_id = "";
    public String response_card_id = "";
    public String response_content_id = "";
    public String page = "";
    public String template = "";
    public String template_position = "";
    public String operation_type = "";

    /**
     * A new event for each click.
     */
    public static LogEvent getInstance() {
        // Each call makes a separate object, so events filled for different clicks never share
        // state.
        return new LogEvent();
    }

    /**
     * The arguments map to the fields one for one and in the same order; passing null replaces the
     * empty default with null.
     */
    public void setParams(String msg_id, String response_card_id, String response_content_id,
            String page, String template, String template_position, String operation_type) {
        this.msg_id = msg_id;
        this.response_card_id = response_card_id;
        this.response_content_id = response_content_id;
        this.page = page;
        this.template = template;
        this.template_position = template_position;
        this.operation_type = operation_type;
    }
}
