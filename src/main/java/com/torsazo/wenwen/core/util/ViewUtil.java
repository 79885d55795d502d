/*
 * Static helpers that map server-supplied strings to bundled drawable ids, build coloured HTML
 * text, toggle view visibility, show a confirm-before-calling dialog, capture the window as a
 * bitmap, and fill TextViews with random example queries. The four lookup maps are filled lazily:
 * each getter checks whether its map is empty and runs its matching set method on first use, and
 * after that every call is a plain HashMap lookup. Icon lookups return -1 when the string is not a
 * known key, while the rating and flight-status lookups fall back to a default drawable. The
 * single-TextView query helper fades its text in through createQueryAnimation.
 */
package com.torsazo.wenwen.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.manager.LogManager;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ViewUtil {
  /**
   * Keys are rating strings with one decimal place, in half steps from "0.0" to "5.0"; the map
   * stays empty until the first getRatingPicRes call.
   */
  private static final Map<String, Integer> ratingMap = new HashMap<String, Integer>();
  /**
   * Pool of symbols that getChangeString picks from by index.
   */
  private static final String[] changeStrings = { "ㄅ", "ㄉ", "ㄓ", "ㄚ", "ㄞ", "ㄢ", "ㄦ", "ㄆ",
      "ㄊ", "ㄍ", "ㄐ", "ㄔ", "ㄗ", "ㄧ", "ㄛ", "ㄟ", "ㄣ", "ㄇ", "ㄋ", "ㄎ", "ㄑ", "ㄕ", "ㄘ", "ㄨ",
      "ㄜ", "ㄠ", "ㄤ", "ㄈ", "ㄏ", "ㄒ", "ㄖ", "ㄙ", "ㄩ", "ㄝ", "ㄡ", "ㄥ" };



  /**
   * Prefix of every weatherIconMap key, so a lookup only hits when the caller passes this prefix
   * plus the file name exactly.
   */
  private static final String WEATHER_ICON_URL = "http://onebox.oss.aliyuncs.com/img/weather/";
  /**
   * Prefix of every helpIconMap key; the same exact-match rule applies.
   */
  private static final String HELP_ICON_URL = "http://onebox.oss.aliyuncs.com/img/help/";
  private static final Map<String, Integer> helpIconMap = new HashMap<String, Integer>();
  private static final Map<String, Integer> weatherIconMap = new HashMap<String, Integer>();
  /**
   * Maps status text to a background drawable; empty until the first getFilghtStatusBgRes call.
   */
  private static final Map<String, Integer> flightStatusBgMap = new HashMap<String, Integer>();
  /**
   * Four audio drawables in fixed order, indexed 0 to 3.
   */
  public static final int[] audioStatusRes = { R.drawable.audio1, R.drawable.audio2,
      R.drawable.audio3, R.drawable.audio4 };
  /**
   * Five map drawables in fixed order, indexed 0 to 4.
   */
  public static final int[] mapRes = { R.drawable.map_1, R.drawable.map_2, R.drawable.map_3,
      R.drawable.map_4, R.drawable.map_5 };
  /**
   * Sample query strings, in the same form as the exampleQuerys arrays the popUp helpers take.
   */
  public static final String[] querys = { "附近有哪些日料团购", "找下肯德基的优惠券", "附近人均200左右的泰国菜", "附近的三星级酒店",
      "附近有没有工行的atm", "苏州观前街", "一号线的首末班车时间", "公交3路经过哪些站点", "开车去火车站的路线",
      "今天最晚一班回上海的火车", "下周二早上去深圳的东航机票", "MU2701会晚点吗", "下午3点从深圳去珠海的客车",
      "上海内环路堵成什么样了", "找下最近的酒后代驾", "今天北京限行尾号是什么", "济南有什么著名景点",
      "查一下曼谷的攻略", "东坡肉怎么做", "成都推荐的美食都在哪", "最近有什么好看的电影", "最近有没有陈绮贞的演唱会",
      "找个杭州的美女", "来一首王菲的红豆", "今天有什么新闻", "来段笑话", "来张搞笑图吧", "狮子座最近运势如何",
      "翻译成英语我饿了", "伦敦明天天气怎么样", "麦当劳的订餐电话", "我想查快递", "现在几点了" };

  /**
   * Wraps content in a font tag and lets Html.fromHtml parse it, so color must be a value the font
   * tag accepts, such as "#ff0000", and any markup inside content is parsed as well.
   */
  public static Spanned getColorfulString(String color, String content) {
    Spanned colorfulSpanned = Html.fromHtml("<font color='" + color + "'>" + content + "</FONT>");
    return colorfulSpanned;
  }

  /**
   * Builds the same span with rightContent placed before the coloured part and leftContent after
   * it; e.g. ("red", "5", "Found ", " items") gives "Found ", then a red "5", then " items".
   */
  public static Spanned getColorfulString(String color, String content, String rightContent,
      String leftContent) {
    Spanned colorfulSpanned = Html.fromHtml(rightContent + "<font color='" + color + "'>" + content
        + "</FONT>" + leftContent);
    return colorfulSpanned;
  }

  /**
   * Fills the map on first use, then matches the exact status text: "延误" gives bg_red, while any
   * status that is not listed, including null, falls back to bg_blue.
   */
  public static int getFilghtStatusBgRes(String status) {
    if (flightStatusBgMap.size() == 0) {
      setFilghtStatusBgMap();
    }
    if (flightStatusBgMap.containsKey(status)) {
      return flightStatusBgMap.get(status);
    } else {
      return R.drawable.bg_blue;
    }
  }

  /**
   * Matches only the file-name suffix, so any host or path ending in "chihe.png" maps to
   * R.drawable.chihe; returns -1 when no suffix matches. imgUrl must be non-null.
   */
  public static int getBadgeRes(String imgUrl) {
    if (imgUrl.endsWith("tianqi.png"))
      return R.drawable.tianqi;
    else if (imgUrl.endsWith("zhoubian.png"))
      return R.drawable.zhoubian;
    else if (imgUrl.endsWith("chihe.png"))
      return R.drawable.chihe;
    else if (imgUrl.endsWith("jiudian.png"))
      return R.drawable.jiudian;
    else if (imgUrl.endsWith("lvxing.png"))
      return R.drawable.lvxing;
    else if (imgUrl.endsWith("shengqian.png"))
      return R.drawable.shengqian;
    else if (imgUrl.endsWith("yinyue.png"))
      return R.drawable.yinyue;
    else if (imgUrl.endsWith("wenlu.png"))
      return R.drawable.wenlu;
    else
      return -1;
  }

  /**
   * Groups statuses by colour: green for normal or arrived, orange for boarding or in the air, red
   * for cancelled or delayed, and blue for planned, unknown or no flight.
   */
  private static void setFilghtStatusBgMap() {
    flightStatusBgMap.put("正常", R.drawable.bg_green);
    flightStatusBgMap.put("等待起飞", R.drawable.bg_green);
    flightStatusBgMap.put("到达", R.drawable.bg_green);
    flightStatusBgMap.put("抵达", R.drawable.bg_green);
    flightStatusBgMap.put("正在登机", R.drawable.bg_orange);
    flightStatusBgMap.put("起飞", R.drawable.bg_orange);
    flightStatusBgMap.put("飞行中", R.drawable.bg_orange);
    flightStatusBgMap.put("取消", R.drawable.bg_red);
    flightStatusBgMap.put("延误", R.drawable.bg_red);
    flightStatusBgMap.put("晚点", R.drawable.bg_red);
    flightStatusBgMap.put("计划", R.drawable.bg_blue);
    flightStatusBgMap.put("未知", R.drawable.bg_blue);
    flightStatusBgMap.put("今日无航班", R.drawable.bg_blue);
  }



  /**
   * Keys are full URLs built from WEATHER_ICON_URL, so getWeatherIconRes needs an exact string
   * match, including the scheme and host.
   */
  private static void setWeatherIconMap() {
    weatherIconMap.put(new StringBuilder(WEATHER_ICON_URL).append("cloudy_98_98.png").toString(),
        R.drawable.cloudy_98_98);
    weatherIconMap.put(new StringBuilder(WEATHER_ICON_URL).append("overcast_98_98.png").toString(),
        R.drawable.overcast_98_98);
    weatherIconMap.put(new StringBuilder(WEATHER_ICON_URL).append("heavyrain_98_98.png").toString(),
        R.drawable.heavyrain_98_98);
    weatherIconMap.put(new StringBuilder(WEATHER_ICON_URL).append("lightning_98_98.png").toString(),
        R.drawable.lightning_98_98);
    weatherIconMap.put(new StringBuilder(WEATHER_ICON_URL).append("lightrain_98_98.png").toString(),
        R.drawable.lightrain_98_98);
    weatherIconMap.put(new StringBuilder(WEATHER_ICON_URL).append("shower_98_98.png").toString(),
        R.drawable.shower_98_98);
    weatherIconMap.put(new StringBuilder(WEATHER_ICON_URL).append("snow_98_98.png").toString(),
        R.drawable.snow_98_98);
    weatherIconMap.put(new StringBuilder(WEATHER_ICON_URL).append("sun_98_98.png").toString(),
        R.drawable.sun_98_98);

  }

  /**
   * Looks up a bundled help icon by its exact URL: HELP_ICON_URL + "bus.png" returns
   * R.drawable.bus_icon, while the same file on another host or with a query string returns -1.
   */
  public static int getHelpIconRes(String imageUrl) {
    if (helpIconMap.size() == 0) {
      setHelpIconMap();
    }
    if (helpIconMap.containsKey(imageUrl)) {
      return helpIconMap.get(imageUrl);
    } else {
      return -1;
    }
  }

  /**
   * Most file names map to a drawable of the same name. zhoubian.png, bus.png and gps.png map to
   * differently named drawables, and zhoubian_help is a separate image from the one getBadgeRes
   * returns for the same file name.
   */
  private static void setHelpIconMap() {
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("tuangou.png").toString(),
        R.drawable.tuangou);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("youhuiquan.png").toString(),
        R.drawable.youhuiquan);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("restaurant.png").toString(),
        R.drawable.restaurant);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("hotel.png").toString(),
        R.drawable.hotel);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("zhoubian.png").toString(),
        R.drawable.zhoubian_help);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("shop.png").toString(), R.drawable.shop);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("subway.png").toString(),
        R.drawable.subway);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("bus.png").toString(),
        R.drawable.bus_icon);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("gps.png").toString(),
        R.drawable.gps_icon);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("train.png").toString(),
        R.drawable.train);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("flightticket.png").toString(),
        R.drawable.flightticket);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("flight.png").toString(),
        R.drawable.flight);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("coach.png").toString(), R.drawable.coach);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("traffic.png").toString(),
        R.drawable.traffic);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("weizhang.png").toString(),
        R.drawable.weizhang);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("daijia.png").toString(),
        R.drawable.daijia);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("xianxing.png").toString(),
        R.drawable.xianxing);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("viewpoint.png").toString(),
        R.drawable.viewpoint);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("gonglue.png").toString(),
        R.drawable.gonglue);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("caipu.png").toString(), R.drawable.caipu);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("toplist.png").toString(),
        R.drawable.toplist);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("movie.png").toString(), R.drawable.movie);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("activity.png").toString(),
        R.drawable.activity);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("beauty.png").toString(), R.drawable.beauty);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("music.png").toString(), R.drawable.music);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("news.png").toString(), R.drawable.news);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("joke.png").toString(), R.drawable.joke);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("astro.png").toString(), R.drawable.astro);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("translate.png").toString(),
        R.drawable.translate);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("weather.png").toString(),
        R.drawable.weather);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("yellowpage.png").toString(),
        R.drawable.yellowpage);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("kuaidi.png").toString(), R.drawable.kuaidi);
    helpIconMap.put(new StringBuilder(HELP_ICON_URL).append("time.png").toString(), R.drawable.time);
  }

  /**
   * Follows the same lazy-fill pattern as getHelpIconRes; -1 tells the caller there is no bundled
   * drawable for this URL.
   */
  public static int getWeatherIconRes(String imageUrl) {
    if (weatherIconMap.size() == 0) {
      setWeatherIconMap();
    }
    if (weatherIconMap.containsKey(imageUrl)) {
      return weatherIconMap.get(imageUrl);
    } else {
      return -1;
    }
  }



  /**
   * Builds a random string of zero to two symbols: nextInt(3) picks the length, and each symbol is
   * changeStrings at an index drawn from 0 to 34. E.g. length 2 with indices 0 and 3 gives
   * changeStrings[0] followed by changeStrings[3]; length 0 returns the empty string.
   */
  public static String getChangeString() {
    String result_text;
    result_text = "";
    Random r1 = new Random();
    int l = r1.nextInt();
    l = r1.nextInt(3);
    for (int j = 0; j < l; j++) {
      Random r = new Random();
      int r_num = r.nextInt();
      int i = r.nextInt(35);
      result_text = result_text + changeStrings[i];
    }
    return result_text;
  }

  /**
   * 评分字符串到星级图片的映射
   */
  private static final void setRatingMap() {
    // Each half star adds one level, so the level number is the rating times two: "3.5" maps to
    // level_7.
    ratingMap.put("0.0", R.drawable.level_0);
    ratingMap.put("0.5", R.drawable.level_1);
    ratingMap.put("1.0", R.drawable.level_2);
    ratingMap.put("1.5", R.drawable.level_3);
    ratingMap.put("2.0", R.drawable.level_4);
    ratingMap.put("2.5", R.drawable.level_5);
    ratingMap.put("3.0", R.drawable.level_6);
    ratingMap.put("3.5", R.drawable.level_7);
    ratingMap.put("4.0", R.drawable.level_8);
    ratingMap.put("4.5", R.drawable.level_9);
    ratingMap.put("5.0", R.drawable.level_10);
  }

  /**
   * Keys must match exactly: "3.5" gives level_7, but "3.50", "3" or "4.2" miss and fall back to
   * level_0, the same image as a zero rating.
   */
  public static int getRatingPicRes(String rating) {
    if (ratingMap.size() == 0) {
      setRatingMap();
    }
    if (ratingMap.containsKey(rating)) {
      return ratingMap.get(rating);
    } else {
      return R.drawable.level_0;
    }
  }

  /**
   * Uses GONE when hidden, so the view also gives up its space in the layout.
   */
  public static void setViewVisibility(View v, boolean visibie) {
    v.setVisibility(visibie ? View.VISIBLE : View.GONE);
  }
  
  /**
   * Uses INVISIBLE when hidden, so the view keeps its space and the layout around it does not
   * shift.
   */
  public static void setViewVisibilityNotGone(View v, boolean visibie) {
    v.setVisibility(visibie ? View.VISIBLE :View.INVISIBLE);
  }
  
  /**
   * Asks for confirmation before placing a call. A "tel:" prefix is stripped for the message, e.g.
   * "tel:12345" shows 12345, and is added back when the call URI is built. phoneNumber and
   * activity must be non-null.
   */
  public static void showCallDialog(String phoneNumber, final Activity activity){
    final String number;
    
    if(phoneNumber.startsWith("tel:")){
      number =  phoneNumber.replace("tel:", "");
    }else{
      number = phoneNumber;
    }
    AlertDialog.Builder dialAlertDialog = new AlertDialog.Builder(activity);
    Resources resources=activity.getResources();
    dialAlertDialog.setTitle(resources.getString(R.string.tip));
    dialAlertDialog.setMessage(String.format(resources.getString(R.string.sure_to_call_num), number));
    
    dialAlertDialog.setPositiveButton(resources.getString(R.string.positive), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // ACTION_CALL starts the call directly instead of opening the dialer, so it relies on the
        // CALL_PHONE permission; this dialog is the only confirmation step.
        Intent telIntent = new Intent("android.intent.action.CALL",
            Uri.parse("tel:"+ number));
        activity.startActivity(telIntent);
        dialog.dismiss();
      }
    });

    dialAlertDialog.setNegativeButton(resources.getString(R.string.cancel) ,new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    dialAlertDialog.create().show();
  }
  
  /**
   * Shows the same dialog as the two-argument overload, and also logs a LogManager event tagged
   * with answer for whichever button is pressed.
   */
  public static void showCallDialog(String phoneNumber, final Activity activity, final Answer answer){
    final String number;
    
    if(phoneNumber.startsWith("tel:")){
      number =  phoneNumber.replace("tel:", "");
    }else{
      number = phoneNumber;
    }
    AlertDialog.Builder dialAlertDialog = new AlertDialog.Builder(activity);
    Resources resources=activity.getResources();
    dialAlertDialog.setTitle(resources.getString(R.string.tip));
    dialAlertDialog.setMessage(String.format(resources.getString(R.string.sure_to_call_num), number));
    
    dialAlertDialog.setPositiveButton(resources.getString(R.string.positive), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The event is logged before startActivity, so it is recorded even if starting the call
        // then throws.
        LogManager.getInstance().logEvent(activity, "action_tel_dialog",
            "sucess", answer);
        Intent telIntent = new Intent("android.intent.action.CALL",
            Uri.parse("tel:"+ number));
        activity.startActivity(telIntent);
        dialog.dismiss();
      }
    });

    dialAlertDialog.setNegativeButton(resources.getString(R.string.cancel) ,new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        LogManager.getInstance().logEvent(activity, "action_tel_dialog",
            "cancel", answer);
        dialog.dismiss();
      }
    });

    dialAlertDialog.create().show();
  }

  
  
  /**
   * Captures the window's decor view through its drawing cache and crops off the status bar;
   * returns null if the cache could not be built.
   */
  public static Bitmap takeScreenShot(Activity activity) {
    // View是你需要截图的View
    View view = activity.getWindow().getDecorView();
    view.setDrawingCacheEnabled(true);
    view.buildDrawingCache();
    Bitmap b1 = view.getDrawingCache();

    // 获取状态栏高度
    if (b1 == null)
      return null;
    Rect frame = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    // The top edge of the visible display frame is taken as the status bar height.
    int statusBarHeight = frame.top;
    // 获取屏幕长和高
    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
    // E.g. a 1080×1920 display with a 60 px status bar gives a 1080×1860 crop that starts at y =
    // 60.
    int height = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
    // 去掉状态栏
    Bitmap b = null;
    try {
      // createBitmap throws when the requested region extends past the source, so the fallback
      // uses the cache's own height minus the status bar instead of the display height.
      b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height);
    } catch (Exception e) {
      b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, b1.getHeight() - statusBarHeight);
      e.printStackTrace();
    }
    // Runs only after the crop, because the crop reads from b1; drawing caching stays enabled on
    // the view afterwards.
    view.destroyDrawingCache();
    return b;
  }
  
  
  /**
   * Shows one example query and fades it in. With a single entry, index stays 0. Otherwise it
   * keeps drawing until the pick differs from lastRandomQuery, and when lastRandomQuery is empty
   * it draws once more with no check. lastRandomQuery must be non-null whenever there is more than
   * one entry.
   */
  public static void popUpQueryByRandom(String [] exampleQuerys, String lastRandomQuery,TextView tipTextView){
    String query = "";
    int index = 0;
    Random random = new Random();
    if(exampleQuerys.length != 1){
      while(true){
        index = random.nextInt(exampleQuerys.length);
        query = exampleQuerys[index];
        if(!query.equals(lastRandomQuery)){
          break;
        }
      }
      if(lastRandomQuery.equals("")){
        index = random.nextInt(exampleQuerys.length);
         query = exampleQuerys[index];
      }
    }

    // The text comes from index, so whichever draw ran last decides what is shown.
    tipTextView.setText(exampleQuerys[index]);
    createQueryAnimation(tipTextView);
  }
  /**
   * Puts three distinct random queries into the first three TextViews. A duplicate index steps i
   * back so that slot is drawn again; e.g. draws 4, 4, 7, 2 end as {4, 7, 2}. exampleQuerys needs
   * at least three entries and textViews at least three elements.
   */
  public static void popUpQueryByRandomNoAnim(String [] exampleQuerys, String lastRandomQuery,ArrayList<TextView> textViews){
    Random random = new Random();
    int[] array = new int[3];
    for (int i=0; i<array.length; i++) {
      // 生成一个数值
      array[i] = random.nextInt(exampleQuerys.length);
      // 判断是否已经在数组里
      for (int j=0; j<i; j++) {
        // 如果生成数等于已存在数, 剔除, 重新生成本次数
        if (array[j] == array[i]) {
          i--;
          break;
        }
      }
    }
    for(int i=0,e=array.length;i<e;i++){
      textViews.get(i).setText(exampleQuerys[array[i]]);
    }
  }
  
  /**
   * Animates alpha through the nineoldandroids ObjectAnimator over 1200 ms, using eight evenly
   * spaced keyframes across seven intervals of about 171 ms each. Alpha goes 0, 0.5, 0.8, reaches
   * full opacity at about 514 ms, and stays at 1 for the rest of the animation.
   */
  public static void createQueryAnimation(TextView tipTextView) {

    ObjectAnimator.ofFloat(tipTextView, "alpha", 0, 0.5f, 0.8f, 1, 1, 1, 1, 1)
        .setDuration(1200)
        .start();

  }

}
