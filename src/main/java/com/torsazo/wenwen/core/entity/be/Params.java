/*
 * Holds string fields for text to synthesise, a chat prompt, link text, and each team's name,
 * score and background picture; all default to empty.
 */
package com.torsazo.wenwen.core.entity.be;

public class Params {
    /** 需要合成的文本 */
    public String tts = "";
    /** 聊天文本 */
    public String prompt = "";
    /** 客队 背景图 */
    public String awayPic = "";
    /** 客队比分 */
    public String awayScore = "";
    /** 主队 背景图 */
    public String homePic = "";
    /** 主队比分 */
    public String homeScore = "";
    /** 链接文本 */
    public String linkPrompt = "";
    /** 客队 */
    public String awayName = "";
    /** 主队 */
    public String homeName = "";
}
