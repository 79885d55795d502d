/*
 * Response header telling the client how to read and show an answer. It names the target task and
 * card, the output schema and format, and the query with its session and message ids. It also
 * carries the user, the location and the request params, along with recommended queries and
 * paging, more, map, share and pc display settings.
 */
package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class Header {

    /**
     * 目标服务类型，见任务列表
     */
    public String task = "";

    public String task_name = "";

    /**
     * query类型
     */
    public String query_type = "";

    /**
     * 客户端AppKey + 计算摘要后的结果，即signed过的appkey
     */
    public String appkey = "";

    /**
     * 卡片ID
     */
    public String card_id = "";

    /**
     * 卡片名
     */
    public String card_type = "";

    /**
     * 输出结果类型，如：card（新版），listview（老版），异常等 card 新版卡片，listview 老版数据，candidate 候选项
     */
    public String schema = "listview";

    /**
     * 输出类型 json, xml, aiui
     */
    public String type = "";

    /**
     * All strings start empty except schema, so a header that never sets schema reads as the old
     * listview format.
     */
    public String version = "";

    /**
     * query唯一ID
     */
    public String msg_id = "";
    /**
     * 用户UID
     */
    public String user_id = "";

    /**
     * 输出格式，如json，xml等
     */
    public String output = "";

    /**
     * 用户输入文本
     */
    public String query = "";

    /**
     * 会话ID
     */
    public String session_id = "";
    /**
     * 继承query
     */
    public String search_query = "";

    /**
     * 用户设备的所在地理位置，城市名 成都
     */
    public String address = "";

    /**
     * app，ios，modle, pc, text, test, spider, other_test
     */
    public String source = "";

    /**
     * 调用的方式，可选
     */
    public String method = "";
    /**
     * 参数
     */
    public List<ParamItem> params = new ArrayList<ParamItem>();

    /**
     * Created empty, like params, page, more and the option objects, so none of these starts null
     * on a new header.
     */
    public List<String> recommendation_query = new ArrayList<String>();

    /**
     * 分页
     */
    public Page page = new Page();

    /**
     * 更多
     */
    public More more = new More();

    /**
     * 是否显示名称头部与回答按钮的头部
     */
    public Boolean is_show_header = true;

    /**
     * Off by default, while is_show_header and need_history default to true.
     */
    public Boolean need_check_location = false;

    /**
     * 地图的配置
     */
    public MapOption map_option = new MapOption();

    /**
     * 分享
     */
    public ShareOption share_option = new ShareOption();

    public PcOption pc_option = new PcOption();

    /**
     * 搜索历史记录显示
     */
    public Boolean need_history = true;

}
