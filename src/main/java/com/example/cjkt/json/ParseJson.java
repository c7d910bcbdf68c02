/*
 * Turns JSON response text into lists of string maps, one static method per response shape, with
 * no state shared between calls. Each method parses the text with org.json, follows a fixed path
 * of keys down to one array or object, and copies chosen fields into a new HashMap per row,
 * reading them with optString so an absent key becomes an empty string. Values from a parent
 * object are often copied into every row, so any row can stand in for the whole response. A
 * JSONException at any step makes the method return null instead of a list, while a missing nested
 * object read through an opt call fails later with a NullPointerException that reaches the caller.
 */
package com.example.cjkt.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing carries over from one call to the next;
 * every public method builds a new list on each call.
 */
public class ParseJson {
	// 轮播广告
	public static List<Map<String, String>> parseAdsPagerToList(String jsonString){
		// lunbo is read with getJSONArray, so a response without that key throws JSONException and
		// the method returns null rather than an empty list; an empty array gives an empty list.
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONArray jsonArray_lunbo;
		try {
			JSONObject jsonObject =new JSONObject(jsonString);
			jsonArray_lunbo=jsonObject.getJSONArray("lunbo");
			// 轮播广告区
			for (int i = 0; i < jsonArray_lunbo.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				// Each element is joined to a fixed host prefix by string concatenation, so a
				// relative path from the server becomes a full address; a number or nested object
				// would be appended in its JSON text form. img_url is the only key in each row.
				map.put("img_url", "http://m.edu-app.example"+jsonArray_lunbo.get(i));
				listmap.add(map);
			}
		} catch (JSONException e) {
			// The stack trace is printed and any rows already built are dropped, so callers must
			// check for null rather than for a short list.
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	
	// 题库
	public static List<Map<String, String>> parseQuestionBankToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// optJSONObject returns null when data is absent or not an object, and the next line
			// then throws a NullPointerException, which this catch for JSONException does not
			// handle.
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");
			JSONArray jsonArray_questions = jsonObject_data.optJSONArray("questions");
			// One row per entry of data.questions, in array order; an empty questions array gives
			// an empty list, not null.
			for (int i = 0; i < jsonArray_questions.length(); i++) {
				JSONObject jsonObject_questions= jsonArray_questions.optJSONObject(i);
				// options must be an object inside every question; if one is missing, the first
				// optString on it throws a NullPointerException and no list is returned.
				JSONObject jsonObject_options = jsonObject_questions.optJSONObject("options");
				Map<String, String> map = new HashMap<String, String>();
				// count is taken from data, not from the question, and the same value is written
				// into every row, so the total can be read from any row.
				map.put("count", jsonObject_data.optString("count"));
				String A = jsonObject_options.optString("A");
				// Each option text goes through ParseGS.parseTextLeft first and then
				// ParseGS.parseTextGS, the second call working on the result of the first;
				// question and description get the same two steps, while id, title, answers and
				// counters are stored as read.
				A=ParseGS.parseTextGS(ParseGS.parseTextLeft(A));
				String B = jsonObject_options.optString("B");
				B=ParseGS.parseTextGS(ParseGS.parseTextLeft(B));
				String C = jsonObject_options.optString("C");
				C=ParseGS.parseTextGS(ParseGS.parseTextLeft(C));
				String D = jsonObject_options.optString("D");
				D=ParseGS.parseTextGS(ParseGS.parseTextLeft(D));
				map.put("A", A);
				map.put("B", B);
				map.put("C", C);
				map.put("D", D);
				map.put("id", jsonObject_questions.optString("id"));
				map.put("title", jsonObject_questions.optString("title"));
				String question = jsonObject_questions.optString("question");
				question=ParseGS.parseTextGS(ParseGS.parseTextLeft(question));
				map.put("question", question);
				// answer and true_answer come from two different keys and are stored without the
				// text processing applied to question and options.
				map.put("answer", jsonObject_questions.optString("answer"));
				map.put("true_answer", jsonObject_questions.optString("true_answer"));
				String description = jsonObject_questions.optString("description");
				description=ParseGS.parseTextGS(ParseGS.parseTextLeft(description));
				map.put("description", description);
				map.put("rights", jsonObject_questions.optString("rights"));
				map.put("wrongs", jsonObject_questions.optString("wrongs"));
				map.put("time", jsonObject_questions.optString("time"));
				map.put("vid", jsonObject_questions.optString("vid"));
				map.put("cid", jsonObject_questions.optString("cid"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	//题目范围
	public static List<Map<String, String>> parseQuestionScopeToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// data is an array here, not the object used by most methods; if it is absent or an
			// object, optJSONArray returns null and length() throws a NullPointerException.
			JSONArray jsonArray_data = jsonObject.optJSONArray("data");
			for (int i = 0; i < jsonArray_data.length(); i++) {
				JSONObject jsonObject_data = jsonArray_data.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// Each row holds only id, title and count for one entry, all as text.
				map.put("id", jsonObject_data.optString("id"));
				map.put("title", jsonObject_data.optString("title"));
				map.put("count", jsonObject_data.optString("count"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	//购物车
	public static List<Map<String, String>> parseShoppingCartToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// The path is data, then contents, then two arrays: every chapters row is added before
			// any packages row, so the list is all chapters followed by all packages.
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");
			JSONObject jsonObject_contents = jsonObject_data.optJSONObject("contents");
			JSONArray jsonArray_chapters = jsonObject_contents.optJSONArray("chapters");
			for (int i = 0; i < jsonArray_chapters.length(); i++) {
				JSONObject jsonObject_chapters = jsonArray_chapters.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", jsonObject_chapters.optString("id"));
				map.put("price", jsonObject_chapters.optString("price"));
				map.put("yprice", jsonObject_chapters.optString("yprice"));
				map.put("name", jsonObject_chapters.optString("name"));
				map.put("img", jsonObject_chapters.optString("img"));
				// qty, total_videos and sname are put only on chapter rows and count only on
				// package rows; reading one of them from the other kind of row gives null from the
				// map, not an empty string.
				map.put("qty", jsonObject_chapters.optString("qty"));
				map.put("is_package", jsonObject_chapters.optString("is_package"));
				map.put("videos", jsonObject_chapters.optString("videos"));
				map.put("total_videos", jsonObject_chapters.optString("total_videos"));
				map.put("sname", jsonObject_chapters.optString("sname"));
				map.put("q_num", jsonObject_chapters.optString("q_num"));
				// status is not read from JSON: every row, chapter or package, starts with the
				// string "false" set here.
				map.put("status", "false");
				listmap.add(map);
			}
			
			// packages is read only after all chapter rows are built; if it is absent, length()
			// throws a NullPointerException and the chapter rows are lost with it.
			JSONArray jsonArray_packages = jsonObject_contents.optJSONArray("packages");
			for (int i = 0; i < jsonArray_packages.length(); i++) {
				JSONObject jsonObject_packages = jsonArray_packages.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", jsonObject_packages.optString("id"));
				map.put("price", jsonObject_packages.optString("price"));
				map.put("yprice", jsonObject_packages.optString("yprice"));
				map.put("name", jsonObject_packages.optString("name"));
				map.put("img", jsonObject_packages.optString("img"));
				map.put("is_package", jsonObject_packages.optString("is_package"));
				map.put("videos", jsonObject_packages.optString("videos"));
				map.put("q_num", jsonObject_packages.optString("q_num"));
				map.put("count", jsonObject_packages.optString("count"));
				map.put("status", "false");
				listmap.add(map);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	
	// 课程历史
	public static List<Map<String, String>> parseCourseHistoryToList(String jsonString) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		JSONArray jsonArray_chapters;
		try {
			jsonObject = new JSONObject(jsonString);
			// One row per element of data.chapters with seven fields; a missing data object or
			// chapters array ends in a NullPointerException rather than a null result.
			JSONObject jsonObject_url = jsonObject.optJSONObject("data");
			jsonArray_chapters = jsonObject_url.optJSONArray("chapters");
			for (int i = 0; i < jsonArray_chapters.length(); i++) {
				JSONObject jsonChapters = jsonArray_chapters.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", jsonChapters.optString("id"));
				map.put("title", jsonChapters.optString("title"));
				map.put("videos", jsonChapters.optString("videos"));
				map.put("q_num", jsonChapters.optString("q_num"));
				map.put("img", jsonChapters.optString("img"));
				map.put("posts", jsonChapters.optString("posts"));
				map.put("buyers", jsonChapters.optString("buyers"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	/**
	 * Builds order confirmation rows under data: one per chapter, then one per package, with the
	 * order's amount, coins and id copied into each row.
	 */
	public static List<Map<String, String>> parseConfirmOrderToList(String jsonString) {
		List<Map<String,String>> listmap = new ArrayList<Map<String,String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");
			// order is looked up once and read inside both loops; if it is absent, the first row
			// throws a NullPointerException, but when both arrays are empty nothing reads it and
			// an empty list is returned.
			JSONObject jsonObject_order = jsonObject_data.optJSONObject("order");
			JSONArray jsonArray_chapters = jsonObject_data.optJSONArray("chapters");
			for (int i = 0; i < jsonArray_chapters.length(); i++) {
				JSONObject jsonObject_chapters = jsonArray_chapters.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("amount", jsonObject_order.optString("amount"));
				map.put("coins", jsonObject_order.optString("coins"));
				// The order's id is stored under order_id so that the item's own id, put on the
				// next line, does not overwrite it.
				map.put("order_id", jsonObject_order.optString("id"));
				map.put("id",jsonObject_chapters.optString("id"));
				map.put("price", jsonObject_chapters.optString("price"));
				map.put("yprice", jsonObject_chapters.optString("yprice"));
				map.put("name",jsonObject_chapters.optString("name"));
				map.put("img", jsonObject_chapters.optString("img"));
				map.put("description", jsonObject_chapters.optString("description"));
				map.put("is_package",jsonObject_chapters.optString("is_package"));
				map.put("videos", jsonObject_chapters.optString("videos"));
				// total_videos appears on chapter rows only and count on package rows only;
				// otherwise both kinds of row share the same keys.
				map.put("total_videos",jsonObject_chapters.optString("total_videos"));
				map.put("q_num", jsonObject_chapters.optString("q_num"));
				listmap.add(map);
			}
			
			JSONArray jsonArray_packages = jsonObject_data.optJSONArray("packages");
			for (int i = 0; i < jsonArray_packages.length(); i++) {
				JSONObject jsonObject_packages = jsonArray_packages.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("amount", jsonObject_order.optString("amount"));
				map.put("coins", jsonObject_order.optString("coins"));
				map.put("order_id", jsonObject_order.optString("id"));
				map.put("id", jsonObject_packages.optString("id"));
				map.put("price", jsonObject_packages.optString("price"));
				map.put("yprice", jsonObject_packages.optString("yprice"));
				map.put("name", jsonObject_packages.optString("name"));
				map.put("img", jsonObject_packages.optString("img"));
				map.put("description", jsonObject_packages.optString("description"));
				map.put("is_package", jsonObject_packages.optString("is_package"));
				map.put("videos", jsonObject_packages.optString("videos"));
				map.put("q_num", jsonObject_packages.optString("q_num"));
				map.put("count", jsonObject_packages.optString("count"));
				listmap.add(map);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}


	// 完成任务奖励
	public static List<Map<String, String>> parseTaskToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// data is a top-level array of task entries; each becomes one row of eight text fields
			// in array order.
			JSONArray jsonArray_data = jsonObject.optJSONArray("data");
			for (int i = 0; i < jsonArray_data.length(); i++) {
				JSONObject jsonObject_data = jsonArray_data.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", jsonObject_data.optString("id"));
				map.put("type", jsonObject_data.optString("type"));
				map.put("title", jsonObject_data.optString("title"));
				map.put("description", jsonObject_data.optString("description"));
				map.put("complete", jsonObject_data.optString("complete"));
				map.put("credits", jsonObject_data.optString("credits"));
				map.put("coins", jsonObject_data.optString("coins"));
				// get_ids is kept as optString returns it; if the server sends an array, the row
				// holds its JSON text, which a caller must parse again to use as a list.
				map.put("get_ids", jsonObject_data.optString("get_ids"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	// 答题排行
	public static List<Map<String, String>> parseRankToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");// my开始
			// my is read once and its fields are copied into every ranks row, so the user's own
			// standing can be read from any row; with an empty ranks array the list is empty and
			// the my values are not returned at all.
			JSONObject jsonObject_my = jsonObject_data.optJSONObject("my");
			// ranks开始
			JSONArray jsonArray_ranks = jsonObject_data.optJSONArray("ranks");
			for (int i = 0; i < jsonArray_ranks.length(); i++) {
				JSONObject jsonObject_ranks = jsonArray_ranks.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// my开始
				map.put("credits", jsonObject_my.optString("credits"));
				map.put("user_id", jsonObject_my.optString("user_id"));
				map.put("nick", jsonObject_my.optString("nick"));
				map.put("avatar", jsonObject_my.optString("avatar"));
				map.put("rank", jsonObject_my.optString("rank"));
				map.put("increase_credit_week", jsonObject_my.optString("increase_credit_week"));
				// 本周学习曾减排名
				map.put("increase_rank_week", jsonObject_my.optString("increase_rank_week"));
				// 本月学习增长积分
				map.put("increase_credit_month", jsonObject_my.optString("increase_credit_month"));
				// 本月学习曾减排名
				map.put("increase_rank_month", jsonObject_my.optString("increase_rank_month"));
				// 等级图标
				map.put("level", jsonObject_my.optString("level"));
				// 我的正确p
				map.put("right_percent", jsonObject_my.optString("right_percent"));
				// ranks开始
				// 用户id
				map.put("r_user_id", jsonObject_ranks.optString("user_id"));
				// The r_ keys hold the ranked entry because it uses the same JSON names as my,
				// such as user_id, nick, credits and rank, which would otherwise overwrite the
				// values stored above.
				map.put("r_nick", jsonObject_ranks.optString("nick"));
				map.put("r_credits", jsonObject_ranks.optString("credits"));
				map.put("r_avatar", jsonObject_ranks.optString("avatar"));
				map.put("r_rank", jsonObject_ranks.optString("rank"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	//进阶达人
	public static List<Map<String, String>> parseProgressRankToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			JSONObject object_data = jsonObject.optJSONObject("data");
			// my开始
			JSONObject object_my = object_data.optJSONObject("my");
			// supper开始
			JSONObject object_supper = object_data.optJSONObject("supper");
			// ranks
			JSONArray ranks_array = object_data.optJSONArray("ranks");
			// Each row carries user_id from my, four supper fields under s_ keys and five ranks
			// fields under r_ keys; only user_id is taken from my here, while the other two rank
			// parsers copy eleven my fields.
			for (int i = 0; i < ranks_array.length(); i++) {
				JSONObject object_ranks = ranks_array.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				//my开始
				map.put("user_id", object_my.optString("user_id"));
				//supper开始
				map.put("s_user_id", object_supper.optString("user_id"));
				map.put("s_nick", object_supper.optString("nick"));
				map.put("s_credits", object_supper.optString("credits"));
				map.put("s_avatar",object_supper.optString("avatar"));
				//ranks开始
				map.put("r_user_id", object_ranks.optString("user_id"));
				map.put("r_nick", object_ranks.optString("nick"));
				map.put("r_credits", object_ranks.optString("credits"));
				map.put("r_avatar", object_ranks.optString("avatar"));
				// r_subject is written only by this parser, one value per ranked entry.
				map.put("r_subject", object_ranks.optString("subject"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	//无敌达人
	public static List<Map<String, String>> parseInvincibleRankToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			JSONObject object_data = jsonObject.optJSONObject("data");
			// my开始
			JSONObject object_my = object_data.optJSONObject("my");
			// ranks
			JSONArray ranks_array = object_data.optJSONArray("ranks");
			// my is copied into every row just as in parseRankToList, but each ranked entry
			// supplies rights as r_rights where that parser stores credits.
			for (int i = 0; i < ranks_array.length(); i++) {
				JSONObject object_ranks = ranks_array.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				//my开始
				map.put("credits", object_my.optString("credits"));
				map.put("user_id", object_my.optString("user_id"));
				map.put("nick", object_my.optString("nick"));
				map.put("avatar",object_my.optString("avatar"));
				map.put("rank", object_my.optString("rank"));
				map.put("increase_credit_week", object_my.optString("increase_credit_week"));
				map.put("increase_rank_week", object_my.optString("increase_rank_week"));
				map.put("increase_credit_month",object_my.optString("increase_credit_month"));
				map.put("increase_rank_month", object_my.optString("increase_rank_month"));
				map.put("level", object_my.optString("level"));
				map.put("right_percent", object_my.optString("right_percent"));
				//ranks开始
				map.put("r_user_id", object_ranks.optString("user_id"));
				map.put("r_nick", object_ranks.optString("nick"));
				// r_rights, r_rank and the other ranked values are text; no ordering or numbering
				// is applied, so the list keeps the array order of ranks.
				map.put("r_rights", object_ranks.optString("rights"));
				map.put("r_avatar", object_ranks.optString("avatar"));
				map.put("r_rank", object_ranks.optString("rank"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	//视屏统计表
	public static List<Map<String, String>> parseVideoStaticticsCurveToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			JSONObject object_data = jsonObject.optJSONObject("data");
			//chart
			JSONArray chart_arrays = object_data.optJSONArray("chart");
			// One row per chart point with group and total; the rows follow the array order, the
			// only order they are given.
			for (int i = 0; i < chart_arrays.length(); i++) {
				JSONObject object_charts = chart_arrays.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
		                //chart数组
		                map.put("group", object_charts.optString("group"));
		                map.put("total", object_charts.optString("total"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	//视屏统计饼形图
	public static List<Map<String, String>> parseVideoStaticticsPieToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// data is fetched with getJSONObject, so its absence returns null, while amount and
			// subjects are fetched with opt calls whose absence causes a NullPointerException
			// later.
			JSONObject object_data = jsonObject.getJSONObject("data");
			// amount   
			JSONObject object_amount = object_data.optJSONObject("amount");
			// subjects
			JSONObject object_subjects = object_data.optJSONObject("subjects");
			// subjects is an object keyed by numeric strings, not an array; each key read here
			// fills the variable whose name prefixes the map keys it supplies, so key "2" fills
			// the math_ entries. A missing key leaves a null variable that throws on its first
			// use.
			JSONObject object_chinese = object_subjects.optJSONObject("1");
			JSONObject object_math = object_subjects.optJSONObject("2");
			JSONObject object_english = object_subjects.optJSONObject("3");
			JSONObject object_physics = object_subjects.optJSONObject("4");
			JSONObject object_chemistry = object_subjects.optJSONObject("5");
			JSONObject object_biology = object_subjects.optJSONObject("7");
				// Only one map is built, so on success the list has a single element: 4 amount
				// keys plus 7 keys for each of six subjects, 4 + 42 = 46 keys.
				Map<String, String> map = new HashMap<String, String>();
				//amount
				map.put("total", object_amount.optString("total"));  //课程总数
				map.put("beat", object_amount.optString("beat"));
				map.put("complete", object_amount.optString("complete"));
				map.put("un", object_amount.optString("un"));
				
				//语文
				map.put("chinese_id", object_chinese.optString("id"));  //科目的id
				map.put("chinese_subject", object_chinese.optString("subject"));
				map.put("chinese_buy", object_chinese.optString("buy"));  //课程数
				map.put("chinese_videos", object_chinese.optString("videos"));  //视频总时长
				map.put("chinese_looked", object_chinese.optString("looked")); //已学视频总时长
				map.put("chinese_times", object_chinese.optString("times")); //已学习视频数
				map.put("chinese_percent", object_chinese.optString("percent")); //已学习p
				
				//数学
				map.put("math_id", object_math.optString("id"));  //科目的id
				map.put("math_subject", object_math.optString("subject"));
				map.put("math_buy", object_math.optString("buy"));  //课程数
				map.put("math_videos", object_math.optString("videos"));  //视频总时长
				map.put("math_looked", object_math.optString("looked")); //已学视频总时长
				map.put("math_times", object_math.optString("times")); //已学习视频数
				map.put("math_percent", object_math.optString("percent")); //已学习p
				
				//英语
				map.put("english_id", object_english.optString("id"));  //科目的id
				map.put("english_subject", object_english.optString("subject"));
				map.put("english_buy", object_english.optString("buy"));  //课程数
				map.put("english_videos", object_english.optString("videos"));  //视频总时长
				map.put("english_looked", object_english.optString("looked")); //已学视频总时长
				map.put("english_times", object_english.optString("times")); //已学习视频数
				map.put("english_percent", object_english.optString("percent")); //已学习p
				
				//物理
				map.put("physics_id", object_physics.optString("id"));  //科目的id
				map.put("physics_subject", object_physics.optString("subject"));
				map.put("physics_buy", object_physics.optString("buy"));  //课程数
				map.put("physics_videos", object_physics.optString("videos"));  //视频总时长
				map.put("physics_looked", object_physics.optString("looked")); //已学视频总时长
				map.put("physics_times", object_physics.optString("times")); //已学习视频数
				map.put("physics_percent", object_physics.optString("percent")); //已学习p
				
				//化学
				map.put("chemistry_id", object_chemistry.optString("id"));  //科目的id
				map.put("chemistry_subject", object_chemistry.optString("subject"));
				map.put("chemistry_buy", object_chemistry.optString("buy"));  //课程数
				map.put("chemistry_videos", object_chemistry.optString("videos"));  //视频总时长
				map.put("chemistry_looked", object_chemistry.optString("looked")); //已学视频总时长
				map.put("chemistry_times", object_chemistry.optString("times")); //已学习视频数
				map.put("chemistry_percent", object_chemistry.optString("percent")); //已学习p
				
				//生物
				map.put("biology_id", object_biology.optString("id"));  //科目的id
				map.put("biology_subject", object_biology.optString("subject"));
				map.put("biology_buy", object_biology.optString("buy"));  //课程数
				map.put("biology_videos", object_biology.optString("videos"));  //视频总时长
				map.put("biology_looked", object_biology.optString("looked")); //已学视频总时长
				map.put("biology_times", object_biology.optString("times")); //已学习视频数
				map.put("biology_percent", object_biology.optString("percent")); //已学习p
				listmap.add(map);			
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	// 试卷柱形图
	public static List<Map<String, String>> parseTestStaticticsColumnToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// Every lookup down to the six subject objects uses getJSONObject, so any missing
			// level or subject makes the whole method return null instead of throwing.
			JSONObject object_data = jsonObject.getJSONObject("data");
			// wrong_distribution
			JSONObject object_wrong_distribution = object_data.getJSONObject("wrong_distribution");
			JSONObject object_1 = object_wrong_distribution.getJSONObject("1");
			JSONObject object_2 = object_wrong_distribution.getJSONObject("2");
			JSONObject object_3 = object_wrong_distribution.getJSONObject("3");
			JSONObject object_4 = object_wrong_distribution.getJSONObject("4");
			JSONObject object_5 = object_wrong_distribution.getJSONObject("5");
			JSONObject object_7 = object_wrong_distribution.getJSONObject("7");
				// The single row flattens a subject-by-difficulty grid: so_easy goes to qs_, easy
				// to jd_, normal to yb_, hard to kn_ and crazy to fk_, each joined to a subject
				// name; six subjects times five levels gives 30 keys, the same key set
				// parseWrongQuestionToList produces from a differently shaped response.
				Map<String, String> map = new HashMap<String, String>();
				//轻松
				map.put("qs_chinese", object_1.optString("so_easy"));
				map.put("qs_math", object_2.optString("so_easy"));
				map.put("qs_english", object_3.optString("so_easy"));
				map.put("qs_physics", object_4.optString("so_easy"));
				map.put("qs_chemistry", object_5.optString("so_easy"));
				map.put("qs_biology", object_7.optString("so_easy"));
				//简单
				map.put("jd_chinese", object_1.optString("easy"));
				map.put("jd_math", object_2.optString("easy"));
				map.put("jd_english", object_3.optString("easy"));
				map.put("jd_physics", object_4.optString("easy"));
				map.put("jd_chemistry", object_5.optString("easy"));
				map.put("jd_biology", object_7.optString("easy"));
				//一般
				map.put("yb_chinese", object_1.optString("normal"));
				map.put("yb_math", object_2.optString("normal"));
				map.put("yb_english", object_3.optString("normal"));
				map.put("yb_physics", object_4.optString("normal"));
				map.put("yb_chemistry", object_5.optString("normal"));
				map.put("yb_biology", object_7.optString("normal"));
				//困难
				map.put("kn_chinese", object_1.optString("hard"));
				map.put("kn_math", object_2.optString("hard"));
				map.put("kn_english", object_3.optString("hard"));
				map.put("kn_physics", object_4.optString("hard"));
				map.put("kn_chemistry", object_5.optString("hard"));
				map.put("kn_biology", object_7.optString("hard"));
				//疯狂
				map.put("fk_chinese", object_1.optString("crazy"));
				map.put("fk_math", object_2.optString("crazy"));
				map.put("fk_english", object_3.optString("crazy"));
				map.put("fk_physics", object_4.optString("crazy"));
				map.put("fk_chemistry", object_5.optString("crazy"));
				map.put("fk_biology", object_7.optString("crazy"));
				listmap.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	// 做题试卷饼型图
	public static List<Map<String, String>> parseTestStaticticsPieToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// As in the video pie parser, only data is required through getJSONObject; the single
			// row has 4 amount keys plus 7 per subject for six subjects, 46 keys in all.
			JSONObject object_data = jsonObject.getJSONObject("data");
			// amount开始
			JSONObject object_amount = object_data.optJSONObject("amount");
			// subjects开始
			JSONObject object_subjects = object_data.optJSONObject("subjects");
			JSONObject object_chinese = object_subjects.optJSONObject("1");
			JSONObject object_math = object_subjects.optJSONObject("2");
			JSONObject object_english = object_subjects.optJSONObject("3");
			JSONObject object_physics = object_subjects.optJSONObject("4");
			JSONObject object_chemistry = object_subjects.optJSONObject("5");
			JSONObject object_biology = object_subjects.optJSONObject("7");
				Map<String, String> map = new HashMap<String, String>();
				//amount开始
				map.put("count", object_amount.optString("count"));
				map.put("beat", object_amount.optString("beat"));
				// right, wrong and the percent values are stored as received; no sum or ratio is
				// computed here.
				map.put("right", object_amount.optString("right"));
				map.put("wrong", object_amount.optString("wrong"));
				
				//语文
				map.put("chinese_id", object_chinese.optString("id"));  //科目的id
				map.put("chinese_subject", object_chinese.optString("subject"));
				map.put("chinese_count", object_chinese.optString("count"));  //做题总量
				map.put("chinese_right", object_chinese.optString("right")); //做题正确数
				map.put("chinese_wrong", object_chinese.optString("wrong")); //做题错误数
				map.put("chinese_right_percent", object_chinese.optString("right_percent")); //正确p
				map.put("chinese_percent", object_chinese.optString("percent")); //做题p
				
				//数学
				map.put("math_id", object_math.optString("id"));  //科目的id
				map.put("math_subject", object_math.optString("subject"));
				map.put("math_count", object_math.optString("count"));  //做题总量
				map.put("math_right", object_math.optString("right")); //做题正确数
				map.put("math_wrong", object_math.optString("wrong")); //做题错误数
				map.put("math_right_percent", object_math.optString("right_percent")); //正确p
				map.put("math_percent", object_math.optString("percent")); //做题p
				
				//英语
				map.put("english_id", object_english.optString("id"));  //科目的id
				map.put("english_subject", object_english.optString("subject"));
				map.put("english_count", object_english.optString("count"));  //做题总量
				map.put("english_right", object_english.optString("right")); //做题正确数
				map.put("english_wrong", object_english.optString("wrong")); //做题错误数
				map.put("english_right_percent", object_english.optString("right_percent")); //正确p
				map.put("english_percent", object_english.optString("percent")); //做题p
				
				//物理
				map.put("physics_id", object_physics.optString("id"));  //科目的id
				map.put("physics_subject", object_physics.optString("subject"));
				map.put("physics_count", object_physics.optString("count"));  //做题总量
				map.put("physics_right", object_physics.optString("right")); //做题正确数
				map.put("physics_wrong", object_physics.optString("wrong")); //做题错误数
				map.put("physics_right_percent", object_physics.optString("right_percent")); //正确p
				map.put("physics_percent", object_physics.optString("percent")); //做题p
				
				//化学
				map.put("chemistry_id", object_chemistry.optString("id"));  //科目的id
				map.put("chemistry_subject", object_chemistry.optString("subject"));
				map.put("chemistry_count", object_chemistry.optString("count"));  //做题总量
				map.put("chemistry_right", object_chemistry.optString("right")); //做题正确数
				map.put("chemistry_wrong", object_chemistry.optString("wrong")); //做题错误数
				map.put("chemistry_right_percent", object_chemistry.optString("right_percent")); //正确p
				map.put("chemistry_percent", object_chemistry.optString("percent")); //做题p
				//生物
				map.put("biology_id", object_biology.optString("id"));  //科目的id
				map.put("biology_subject", object_biology.optString("subject"));
				map.put("biology_count", object_biology.optString("count"));  //做题总量
				map.put("biology_right", object_biology.optString("right")); //做题正确数
				map.put("biology_wrong", object_biology.optString("wrong")); //做题错误数
				map.put("biology_right_percent", object_biology.optString("right_percent")); //正确p
				map.put("biology_percent", object_biology.optString("percent")); //做题p
				listmap.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	
	// 视频饼形图
	public static List<Map<String, String>> parseVideoPieToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// amount is held in object_total, and its four keys total, complete, un and beat go
			// into the row under the same names.
			JSONObject object_data = jsonObject.getJSONObject("data");
			//amount
			JSONObject object_total = object_data.optJSONObject("amount");
			
			//subjects
			JSONObject object_subjects  = object_data.optJSONObject("subjects");
			JSONObject object_chinese = object_subjects.optJSONObject("1");
			JSONObject object_math = object_subjects.optJSONObject("2");
			JSONObject object_english = object_subjects.optJSONObject("3");
			JSONObject object_physics = object_subjects.optJSONObject("4");
			JSONObject object_chemistry = object_subjects.optJSONObject("5");
			// Six subject keys, "1" through "6", are read, each into the variable whose name
			// becomes the prefix of the seven keys it fills.
			JSONObject object_biology = object_subjects.optJSONObject("6");
				Map<String, String> map = new HashMap<String, String>();
				//amount
				map.put("total", object_total.optString("total"));  //视频总数
				map.put("complete", object_total.optString("complete"));
				map.put("un", object_total.optString("un"));
				map.put("beat", object_total.optString("beat"));
				
				//语文
				map.put("chinese_id", object_chinese.optString("id"));  //科目的id
				map.put("chinese_subject", object_chinese.optString("subject"));
				map.put("chinese_buy", object_chinese.optString("buy"));  //课程数
				map.put("chinese_videos", object_chinese.optString("videos"));  //视频总时长
				map.put("chinese_looked", object_chinese.optString("looked")); //已学视频总时长
				map.put("chinese_times", object_chinese.optString("times")); //已学习视频数
				map.put("chinese_percent", object_chinese.optString("percent")); //已学习p
				
				//数学
				map.put("math_id", object_math.optString("id"));  //科目的id
				map.put("math_subject", object_math.optString("subject"));
				map.put("math_buy", object_math.optString("buy"));  //课程数
				map.put("math_videos", object_math.optString("videos"));  //视频总时长
				map.put("math_looked", object_math.optString("looked")); //已学视频总时长
				map.put("math_times", object_math.optString("times")); //已学习视频数
				map.put("math_percent", object_math.optString("percent")); //已学习p
				
				//英语
				map.put("english_id", object_english.optString("id"));  //科目的id
				map.put("english_subject", object_english.optString("subject"));
				map.put("english_buy", object_english.optString("buy"));  //课程数
				map.put("english_videos", object_english.optString("videos"));  //视频总时长
				map.put("english_looked", object_english.optString("looked")); //已学视频总时长
				map.put("english_times", object_english.optString("times")); //已学习视频数
				map.put("english_percent", object_english.optString("percent")); //已学习p
				
				//物理
				map.put("physics_id", object_physics.optString("id"));  //科目的id
				map.put("physics_subject", object_physics.optString("subject"));
				map.put("physics_buy", object_physics.optString("buy"));  //课程数
				map.put("physics_videos", object_physics.optString("videos"));  //视频总时长
				map.put("physics_looked", object_physics.optString("looked")); //已学视频总时长
				map.put("physics_times", object_physics.optString("times")); //已学习视频数
				map.put("physics_percent", object_physics.optString("percent")); //已学习p
				
				//化学
				map.put("chemistry_id", object_chemistry.optString("id"));  //科目的id
				map.put("chemistry_subject", object_chemistry.optString("subject"));
				map.put("chemistry_buy", object_chemistry.optString("buy"));  //课程数
				map.put("chemistry_videos", object_chemistry.optString("videos"));  //视频总时长
				map.put("chemistry_looked", object_chemistry.optString("looked")); //已学视频总时长
				map.put("chemistry_times", object_chemistry.optString("times")); //已学习视频数
				map.put("chemistry_percent", object_chemistry.optString("percent")); //已学习p
				
				//生物
				map.put("biology_id", object_biology.optString("id"));  //科目的id
				map.put("biology_subject", object_biology.optString("subject"));
				map.put("biology_buy", object_biology.optString("buy"));  //课程数
				map.put("biology_videos", object_biology.optString("videos"));  //视频总时长
				map.put("biology_looked", object_biology.optString("looked")); //已学视频总时长
				map.put("biology_times", object_biology.optString("times")); //已学习视频数
				map.put("biology_percent", object_biology.optString("percent")); //已学习p
				listmap.add(map);
			
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}



	//教学页面-已购课程
	public static List<Map<String, String>> parseMyCourseToList(String jsonString,int tabindex) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");// subject开始
			// tabindex is turned into a string key by concatenation, so tabindex 3 reads
			// subject["3"]; subject is an object keyed by these strings, and an absent key gives
			// null and a NullPointerException when course is read from it.
			JSONObject jsonObject_subject = jsonObject_data.optJSONObject("subject");
			//tabindex
			JSONObject jsonObject_subject_version = jsonObject_subject.optJSONObject(tabindex+"");
			// course开始
			JSONArray jsonArray_course = jsonObject_subject_version.optJSONArray("course");
			// An empty course array gives an empty list, so the subject-level values are then not
			// returned either.
			for (int i = 0; i < jsonArray_course.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject_course = jsonArray_course.optJSONObject(i);
				
				// Subject values take an s prefix and course values a c prefix because both
				// objects use keys such as q_rights, credits and videos; the fifteen s values
				// repeat in every row next to the eleven c values of one course.
				map.put("sname", jsonObject_subject_version.optString("name"));
				map.put("sid", jsonObject_subject_version.optString("sid"));
				map.put("scomplete_course", jsonObject_subject_version.optString("complete_course"));
				map.put("scourse_count", jsonObject_subject_version.optString("course_count"));
				map.put("svideo_timelen", jsonObject_subject_version.optString("video_timelen"));
				map.put("sexercise_timelen", jsonObject_subject_version.optString("exercise_timelen"));
				map.put("sq_rights", jsonObject_subject_version.optString("q_rights"));
				map.put("sq_wrongs", jsonObject_subject_version.optString("q_wrongs"));
				map.put("scomplete_questions", jsonObject_subject_version.optString("complete_questions"));
				map.put("stotal_questions", jsonObject_subject_version.optString("total_questions"));
				map.put("scredits", jsonObject_subject_version.optString("credits"));
				map.put("svideos", jsonObject_subject_version.optString("videos"));
				map.put("scomplete_videos", jsonObject_subject_version.optString("complete_videos"));
				map.put("stotal_videos", jsonObject_subject_version.optString("total_videos"));
				map.put("shave_versions", jsonObject_subject_version.optString("have_versions"));
				map.put("cid", jsonObject_course.optString("cid"));
				map.put("cimg", jsonObject_course.optString("img"));
				map.put("ctitle", jsonObject_course.optString("title"));
				map.put("cq_rights", jsonObject_course.optString("q_rights"));
				map.put("cq_wrongs", jsonObject_course.optString("q_wrongs"));
				map.put("ccomplete_questions", jsonObject_course.optString("complete_questions"));
				map.put("ctotal_questions", jsonObject_course.optString("total_questions"));
				map.put("ccredits", jsonObject_course.optString("credits"));
				map.put("cvideos", jsonObject_course.optString("videos"));
				map.put("ccomplete_videos", jsonObject_course.optString("complete_videos"));
				map.put("ctotal_videos", jsonObject_course.optString("total_videos"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}

	//教学页面-课程中心
	public static List<Map<String, String>> parseCourseCenterToList(String ad,int tapIndex) {
		List<Map<String, String>> listmap = new ArrayList<Map<String,String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");// 科目开始
			JSONObject jsonObject_subject = jsonObject_data.optJSONObject("subject");
			// Same lookup as parseMyCourseToList: tapIndex becomes the string key into
			// data.subject, then one row per entry of that subject's course array.
			JSONObject jsonObject_subject_version = jsonObject_subject.optJSONObject(tapIndex+"");
			// course开始
			JSONArray jsonArray_course = jsonObject_subject_version.optJSONArray("course");
			for (int i = 0; i < jsonArray_course.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject_course = jsonArray_course.optJSONObject(i);
				// Only name and have_versions come from the subject; sid is taken from each course
				// instead.
				map.put("name", jsonObject_subject_version.optString("name"));
				map.put("have_versions", jsonObject_subject_version.optString("have_versions"));
				map.put("cid", jsonObject_course.optString("cid"));
				map.put("sid", jsonObject_course.optString("sid"));
				map.put("pic_url", jsonObject_course.optString("pic_url"));
				map.put("title", jsonObject_course.optString("title"));
				map.put("price", jsonObject_course.optString("price"));
				map.put("yprice", jsonObject_course.optString("yprice"));
				map.put("videos", jsonObject_course.optString("videos"));
				map.put("total_videos", jsonObject_course.optString("total_videos"));
				map.put("posts", jsonObject_course.optString("posts"));
				map.put("buyers", jsonObject_course.optString("buyers"));
				map.put("q_num", jsonObject_course.optString("q_num"));
				// have_buy and in_cart are stored as text, so a caller testing them has to compare
				// strings, not booleans.
				map.put("have_buy", jsonObject_course.optString("have_buy"));
				map.put("in_cart", jsonObject_course.optString("in_cart"));
				listmap.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	//教学页面-版本
	public static List<Map<String, String>> parseCourseVersionsToList(String ad,int tapIndex) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");// 科目开始
			JSONObject jsonObject_subject = jsonObject_data.optJSONObject("subject");
			JSONObject jsonObject_subject_verion = jsonObject_subject.optJSONObject(tapIndex+"");// versions开始
			// One row per version of the chosen subject, holding only vername; this is the same
			// path and array that parseCourseGradeToList indexes with verIndex, so row i here
			// matches verIndex i there.
			JSONArray jsonArray_versions = jsonObject_subject_verion.optJSONArray("versions");
			for (int i = 0; i < jsonArray_versions.length(); i++) {
				JSONObject jsonObject_versions = jsonArray_versions.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("vername", jsonObject_versions.optString("name"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	// 教学页面-年级
	public static List<Map<String, String>> parseCourseGradeToList(String ad,int tapIndex,int verIndex) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");// 科目开始
			JSONObject jsonObject_subject = jsonObject_data.optJSONObject("subject");
			JSONObject jsonObject_subject_verion = jsonObject_subject.optJSONObject(tapIndex+"");
			JSONArray jsonArray_versions = jsonObject_subject_verion.optJSONArray("versions");
			// verIndex picks a version by position; a negative or too large index makes
			// optJSONObject return null, and reading grades from it throws a NullPointerException.
			JSONObject jsonObject_versions = jsonArray_versions.optJSONObject(verIndex);
			JSONArray jsonArray_grades = jsonObject_versions.optJSONArray("grades");
			for (int i = 0; i < jsonArray_grades.length(); i++) {
				JSONObject jsonObject_grades = jsonArray_grades.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// The chosen version's name is repeated on every grade row, beside the grade's own
				// id and name under graid and graname.
				map.put("vername", jsonObject_versions.optString("name"));
				map.put("graid", jsonObject_grades.optString("id"));
				map.put("graname", jsonObject_grades.optString("name"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}

	//教学页面-课程目录
	public static List<Map<String, String>> parseCourseModulesToList(String ad,int tapIndex) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");// 科目开始
			JSONObject jsonObject_subject = jsonObject_data.optJSONObject("subject");
			JSONObject jsonObject_subject_verion = jsonObject_subject.optJSONObject(tapIndex+"");
			// Reads the modules array of the subject chosen by tapIndex; modules hang off the
			// subject directly, not off a version, and each row has only modid and modname.
			JSONArray jsonArray_modules = jsonObject_subject_verion.optJSONArray("modules");
			for (int i = 0; i < jsonArray_modules.length(); i++) {
				JSONObject jsonObject_modules = jsonArray_modules.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("modid", jsonObject_modules.optString("id"));
				map.put("modname", jsonObject_modules.optString("name"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}

	//学习页面 -免费专区
	public static List<Map<String, String>> parseIndexFreeToList(String ad) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");
			// last开始
			JSONObject jsonObject_last = jsonObject_data.optJSONObject("last");
			// free开始
			JSONArray jsonArray_free = jsonObject_data.optJSONArray("free");
			// last is read once and its five fields go into every free row; with an empty free
			// array the list is empty and last is not returned. The sale, hot and ad parsers write
			// the same five keys, so they can be read from a row of any of the four lists.
			for (int i = 0; i < jsonArray_free.length(); i++) {
				JSONObject jsonObject_free = jsonArray_free.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// last开始
				map.put("have", jsonObject_last.optString("have"));
				map.put("video_title", jsonObject_last.optString("video_title"));
				map.put("position", jsonObject_last.optString("position"));
				map.put("chapter_id", jsonObject_last.optString("chapter_id"));
				map.put("video_id", jsonObject_last.optString("video_id"));
				// free开始
				map.put("id", jsonObject_free.optString("id"));
				map.put("pl_id", jsonObject_free.optString("pl_id"));
				map.put("img", jsonObject_free.optString("img"));
				map.put("title", jsonObject_free.optString("title"));
				// pl_id, favourable and islearning appear only on rows from this parser.
				map.put("favourable", jsonObject_free.optString("favourable"));
				map.put("islearning", jsonObject_free.optString("islearning"));
				listmap.add(map);
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	//学习页面 -特卖专区
	public static List<Map<String, String>> parseIndexSaleToList(String ad) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");
			// last开始
			JSONObject jsonObject_last = jsonObject_data.optJSONObject("last");
			// temai开始
			JSONArray jsonArray_temai = jsonObject_data.optJSONArray("temai");
			// temai rows and hots rows are built with the same eleven item keys, from id to q_num,
			// copied as text.
			for (int i = 0; i < jsonArray_temai.length(); i++) {
				JSONObject jsonObject_temai = jsonArray_temai.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// last开始
				map.put("have", jsonObject_last.optString("have"));
				map.put("video_title", jsonObject_last.optString("video_title"));
				map.put("position", jsonObject_last.optString("position"));
				map.put("chapter_id", jsonObject_last.optString("chapter_id"));
				map.put("video_id", jsonObject_last.optString("video_id"));
				// temai开始
				map.put("id", jsonObject_temai.optString("id"));
				map.put("sid", jsonObject_temai.optString("sid"));
				map.put("pic_url", jsonObject_temai.optString("pic_url"));
				map.put("title", jsonObject_temai.optString("title"));
				map.put("price", jsonObject_temai.optString("price"));
				map.put("yprice", jsonObject_temai.optString("yprice"));
				map.put("videos", jsonObject_temai.optString("videos"));
				map.put("total_videos", jsonObject_temai.optString("total_videos"));
				map.put("posts", jsonObject_temai.optString("posts"));
				map.put("buyers", jsonObject_temai.optString("buyers"));
				map.put("q_num", jsonObject_temai.optString("q_num"));
				listmap.add(map);
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			listmap=null;
		}
		return listmap;
	}

	//学习页面 -精品专区
	public static List<Map<String, String>> parseIndexHotToList(String ad) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");
			// last开始
			JSONObject jsonObject_last = jsonObject_data.optJSONObject("last");
			// hots开始
			JSONArray jsonArray_hots = jsonObject_data.optJSONArray("hots");
			// A missing hots array or last object ends in a NullPointerException, while malformed
			// text returns null.
			for (int i = 0; i < jsonArray_hots.length(); i++) {
				JSONObject jsonObject_hots = jsonArray_hots.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// last开始
				map.put("have", jsonObject_last.optString("have"));
				map.put("video_title", jsonObject_last.optString("video_title"));
				map.put("position", jsonObject_last.optString("position"));
				map.put("chapter_id", jsonObject_last.optString("chapter_id"));
				map.put("video_id", jsonObject_last.optString("video_id"));
				// hots
				map.put("id", jsonObject_hots.optString("id"));
				map.put("sid", jsonObject_hots.optString("sid"));
				map.put("pic_url", jsonObject_hots.optString("pic_url"));
				map.put("title", jsonObject_hots.optString("title"));
				map.put("price", jsonObject_hots.optString("price"));
				map.put("yprice", jsonObject_hots.optString("yprice"));
				map.put("videos", jsonObject_hots.optString("videos"));
				map.put("total_videos", jsonObject_hots.optString("total_videos"));
				map.put("posts", jsonObject_hots.optString("posts"));
				map.put("buyers", jsonObject_hots.optString("buyers"));
				map.put("q_num", jsonObject_hots.optString("q_num"));
				listmap.add(map);
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	
	//学习页面 -轮播
	public static List<Map<String, String>> parseIndexAdToList(String ad) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data = jsonObject.optJSONObject("data");
			// last开始
			JSONObject jsonObject_last = jsonObject_data.optJSONObject("last");
			// ad
			JSONArray jsonArray_ad = jsonObject_data.optJSONArray("ad");
			// Ad rows hold only url and img besides the shared last fields; url is stored as
			// received, unlike the avatar and image fields elsewhere that get a host prefix.
			for (int i = 0; i < jsonArray_ad.length(); i++) {
				JSONObject jsonObject_ad = jsonArray_ad.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// last开始
				map.put("have", jsonObject_last.optString("have"));
				map.put("video_title", jsonObject_last.optString("video_title"));
				map.put("position", jsonObject_last.optString("position"));
				map.put("chapter_id", jsonObject_last.optString("chapter_id"));
				map.put("video_id", jsonObject_last.optString("video_id"));
				// ad开始
				map.put("url", jsonObject_ad.optString("url"));
				map.put("img", jsonObject_ad.optString("img"));
				listmap.add(map);
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			listmap=null;
		}
		return listmap;
	}

	//课程学习-我的课程
	public static List<Map<String, String>> parseKeChengToList(String ad) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			// subjects is read at the top level, not under data; if it is absent the empty list is
			// returned at once, which differs from the null returned on a parse error.
			JSONArray jsonArray_subjects = jsonObject.optJSONArray("subjects");
			if (jsonArray_subjects==null) {
				return listmap;
			}else {
				// Rows from all subjects are flattened into one list, subject by subject and
				// chapter by chapter; subjects with 3, 0 and 2 chapters give 5 rows, the first
				// three from the first subject.
				for (int i = 0; i < jsonArray_subjects.length(); i++) {
					JSONObject jsonObject_subjects = jsonArray_subjects.optJSONObject(i);
					// 科目-total-chapters-
					JSONObject jsonObject_cur_subject=jsonObject_subjects.optJSONObject("cur_subject");
					jsonObject_subjects.optJSONObject("total");
					JSONArray jsonArray_chapters=jsonObject_subjects.optJSONArray("chapters");
					// A subject with no chapters array is skipped rather than failing the whole
					// parse.
					if (jsonArray_chapters==null) {
						continue;
					}else {
						for (int j = 0; j < jsonArray_chapters.length(); j++) {
							JSONObject jsonObject_chapters=jsonArray_chapters.optJSONObject(j);
							Map<String, String> map = new HashMap<String, String>();
							// cur_subject is only read inside the chapter loop, so a subject
							// without chapters may lack it, but one with chapters must have it or
							// a NullPointerException escapes.
							map.put("subject", jsonObject_cur_subject.optString("subject"));
							map.put("chapter_count", jsonObject_subjects.optString("chapter_count"));
							map.put("complete_credits", jsonObject_chapters.optString("complete_credits"));
							map.put("less_percent", jsonObject_chapters.optString("less_percent"));
							
							map.put("id", jsonObject_chapters.optString("id"));
							map.put("title", jsonObject_chapters.optString("title"));
							map.put("videos", jsonObject_chapters.optString("videos"));
							map.put("total_videos", jsonObject_chapters.optString("total_videos"));
							map.put("wrong", jsonObject_chapters.optString("wrong"));
							map.put("rights", jsonObject_chapters.optString("rights"));
							// The image value is a fixed host prefix followed by the server's img;
							// an absent img still gives the bare prefix, never an empty string.
							map.put("img", "http://img.edu-app.example/"+jsonObject_chapters.optString("img"));
							map.put("complete_questions",jsonObject_chapters.optString("complete_questions"));
							map.put("q_num", jsonObject_chapters.optString("q_num"));
							map.put("complete_videos", jsonObject_chapters.optString("complete_videos"));
							map.put("total_videos", jsonObject_chapters.optString("total_videos"));
							listmap.add(map);
						}
					}
				}
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	//一個课程学习-我的课程
	public static List<Map<String, String>> parseOneKeChengToList(String ad ,int tabindex) {
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONArray jsonArray_subjects = jsonObject.optJSONArray("subjects");
			if (jsonArray_subjects==null) {
				return listmap;
			}else {
					// tabindex selects an element of subjects by position, not by string key as
					// the course-page parsers do; an index past the end gives null and the next
					// line throws a NullPointerException.
					JSONObject jsonObject_subjects = jsonArray_subjects.optJSONObject(tabindex);
					// 科目-total-chapters-
					JSONObject jsonObject_cur_subject=jsonObject_subjects.optJSONObject("cur_subject");
					jsonObject_subjects.optJSONObject("total");
					JSONArray jsonArray_chapters=jsonObject_subjects.optJSONArray("chapters");
					// Without a chapters array the empty list is returned, just as when subjects
					// itself is missing.
					if (jsonArray_chapters!=null) {
						for (int j = 0; j < jsonArray_chapters.length(); j++) {
							JSONObject jsonObject_chapters=jsonArray_chapters.optJSONObject(j);
							Map<String, String> map = new HashMap<String, String>();
							map.put("subject", jsonObject_cur_subject.optString("subject"));
							map.put("chapter_count", jsonObject_subjects.optString("chapter_count"));
							map.put("complete_credits", jsonObject_chapters.optString("complete_credits"));
							map.put("less_percent", jsonObject_chapters.optString("less_percent"));
							
							map.put("id", jsonObject_chapters.optString("id"));
							map.put("title", jsonObject_chapters.optString("title"));
							map.put("videos", jsonObject_chapters.optString("videos"));
							map.put("total_videos", jsonObject_chapters.optString("total_videos"));
							map.put("wrong", jsonObject_chapters.optString("wrong"));
							map.put("rights", jsonObject_chapters.optString("rights"));
							// Rows carry the same keys and image prefix as in parseKeChengToList,
							// limited to the one subject chosen by tabindex.
							map.put("img", "http://img.edu-app.example/"+jsonObject_chapters.optString("img"));
							map.put("complete_questions",jsonObject_chapters.optString("complete_questions"));
							map.put("q_num", jsonObject_chapters.optString("q_num"));
							map.put("complete_videos", jsonObject_chapters.optString("complete_videos"));
							map.put("total_videos", jsonObject_chapters.optString("total_videos"));
							listmap.add(map);
						}
					}
				}
		} catch (JSONException e2) {
			e2.printStackTrace();
			listmap=null;
		}
		return listmap;
	}

	//错题练习--错题试卷
	public static List<Map<String, String>> parseKantiToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			// data is a top-level array of records; each row keeps the record's own fields plus
			// options A to D.
			JSONArray jsonArray_data = jsonObject.optJSONArray("data");
			for (int i = 0; i < jsonArray_data.length(); i++) {
				JSONObject jsonObject_data = jsonArray_data.optJSONObject(i);
				//opt
				JSONObject jsonObject_opt = jsonObject_data.optJSONObject("options");
				
					Map<String, String> map = new HashMap<String, String>();
					map.put("vtitle", jsonObject_data.optString("vtitle"));
					map.put("id", jsonObject_data.optString("id"));
					map.put("r_nums", jsonObject_data.optString("r_nums"));
					map.put("w_nums", jsonObject_data.optString("w_nums"));
					map.put("update_time", jsonObject_data.optString("update_time")); // 更新时间
					map.put("question", jsonObject_data.optString("question"));
					map.put("answer", jsonObject_data.optString("answer"));
					// Unlike parseQuestionBankToList, question, description and option texts are
					// stored as read, with no ParseGS processing.
					map.put("quanswer", jsonObject_data.optString("quanswer"));// 正确答案
					map.put("sid", jsonObject_data.optString("sid"));
					map.put("cid", jsonObject_data.optString("cid"));
					map.put("description", jsonObject_data.optString("description"));
					map.put("vid", jsonObject_data.optString("vid"));
					// options must exist on every record; a missing one leaves jsonObject_opt null
					// and this put throws a NullPointerException.
					map.put("A", jsonObject_opt.optString("A"));
					map.put("B", jsonObject_opt.optString("B"));
					map.put("C", jsonObject_opt.optString("C"));
					map.put("D", jsonObject_opt.optString("D"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}
	
	
	//排行榜-学习
	public static List<Map<String, String>> parseRankXuexiToList(String ad,int i){
		List<Map<String,String>> listData = new ArrayList<Map<String,String>>();
		JSONObject jsonObject;
		// rank starts at the caller's i and rises once per student, so each row's offset is its
		// place in the full ranking; with i = 11 and three students the rows get "11", "12" and
		// "13".
		int rank=i;
		
		try {
			jsonObject = new JSONObject(ad);
			// champion and students sit at the top level, and the my values are plain top-level
			// keys copied into every row.
			JSONObject object_champion = jsonObject.optJSONObject("champion");
			JSONArray array_students = jsonObject.optJSONArray("students");
			
			for (int j = 0; j < array_students.length(); j++) {
				JSONObject data_object = array_students.optJSONObject(j);
				
				Map<String, String> map_data = new HashMap<String, String>();
				map_data.put("mypm", jsonObject.optString("mypm"));
				map_data.put("mycredits", jsonObject.optString("mycredits"));
				map_data.put("mynick", jsonObject.optString("mynick"));
				// All three avatar fields get the same fixed avatar path prefix before the
				// server's file name; an absent name leaves only the prefix.
				map_data.put("myavatar", "http://www.edu-app.example/avatar/"+jsonObject.optString("myavatar"));
				
				map_data.put("championcredits", object_champion.optString("credits"));
				map_data.put("championnick", object_champion.optString("nick"));
				map_data.put("championavatar", "http://www.edu-app.example/avatar/"+object_champion.optString("avatar"));
				
				map_data.put("offset", rank+"");
				map_data.put("nick", data_object.optString("nick"));
				map_data.put("credits", data_object.optString("credits"));
				map_data.put("avatar", "http://www.edu-app.example/avatar/"+data_object.optString("avatar"));
				rank++;
				listData.add(map_data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		return listData;
	}
	
	//排行榜-刷题
	public static List<Map<String, String>> parseRankXuebaToList(String ad,int i){
		List<Map<String,String>> listData = new ArrayList<Map<String,String>>();
		JSONObject jsonObject;
		
		int rank=i;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject object_champion = jsonObject.optJSONObject("champion");
			// Here mypm is an object holding pm and bl, whereas parseRankXuexiToList reads mypm as
			// a plain value, so the two parsers expect different response shapes.
			JSONObject object_mypm = jsonObject.optJSONObject("mypm");
			JSONArray array_students = jsonObject.optJSONArray("students");
			
			for (int j = 0; j < array_students.length(); j++) {
				JSONObject data_object = array_students.optJSONObject(j);
				
				Map<String, String> map_data = new HashMap<String, String>();
				map_data.put("mypm", object_mypm.optString("pm"));
				map_data.put("mybl", object_mypm.optString("bl"));
				map_data.put("mynick", jsonObject.optString("mynick"));
				map_data.put("myavatar", "http://www.edu-app.example/avatar/"+jsonObject.optString("myavatar"));
				
				map_data.put("championbl", object_champion.optString("bl"));
				map_data.put("championnick", object_champion.optString("nick"));
				map_data.put("championavatar", "http://www.edu-app.example/avatar/"+object_champion.optString("avatar"));
				
				map_data.put("offset", rank+"");
				map_data.put("nick", data_object.optString("nick"));
				// bl takes the place of credits for the champion and for each student; offset
				// counts up from i as in parseRankXuexiToList.
				map_data.put("bl", data_object.optString("bl"));
				map_data.put("avatar", "http://www.edu-app.example/avatar/"+data_object.optString("avatar"));
				rank++;
				listData.add(map_data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		return listData;
	}

	//排行榜-进步达人
	public static List<Map<String, String>> parseRankJinbuToList(String ad){
		List<Map<String,String>> listData;
		listData = new ArrayList<Map<String,String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			// all_daren is the overall entry copied into every row under the champion keys, while
			// each advance entry fills the champion_one keys; no offset is kept.
			JSONObject object_champion = jsonObject.optJSONObject("all_daren");
			JSONArray array_advance = jsonObject.optJSONArray("advance");
			
			for (int i = 0; i < array_advance.length(); i++) {
				JSONObject data = array_advance.optJSONObject(i);
				
				Map<String, String> map = new HashMap<String, String>();
				// 总进步达人
				map.put("championnick", object_champion.optString("nick"));
				map.put("championc", object_champion.optString("c"));// 进步数
				map.put("championavatar", "http://www.edu-app.example/avatar/"+object_champion.optString("avatar"));
				
				// 科目进步达人
				map.put("champion_one_nick", data.optString("nick"));
				map.put("champion_one_c", data.optString("c"));// 进步数
				map.put("champion_one_avatar", "http://www.edu-app.example/avatar/"+data.optString("avatar"));
				
				listData.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		return listData;
	}


	//个人资料
	public static List<Map<String, String>> parseProfileToList(String ad){
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data=jsonObject.optJSONObject("data");
			JSONObject user=jsonObject_data.optJSONObject("user");
			JSONObject user_province=user.optJSONObject("province");
			JSONObject user_city=user.optJSONObject("city");
			JSONObject user_area=user.optJSONObject("area");
			JSONObject user_school=user.optJSONObject("school");
			// subjects must be present, since optJSONArray returns null when it is absent and
			// length() then throws; province, city, area and school must also be objects or the
			// first read from them throws.
			JSONArray user_subjects=user.optJSONArray("subjects");
			// With no subjects, a single row of user and location fields is returned without
			// subject_name; otherwise there is one row per subject, each repeating all user fields
			// and adding that subject's name, so two subjects give two rows.
			if (user_subjects.length()==0) {
				Map<String, String> map=new HashMap<String, String>();
					map.put("coins", user.optString("coins"));
					map.put("credits", user.optString("credits"));    //用户積分
					map.put("uid", user.optString("uid"));
					map.put("email", user.optString("email"));
					map.put("avatar", user.optString("avatar"));  //用户头像
					map.put("phone", user.optString("phone"));
					map.put("nick", user.optString("nick"));  //用户昵称
					map.put("username", user.optString("username"));
					map.put("grade", user.optString("grade"));  //学年
					map.put("classes", user.optString("classes"));
					map.put("openid_qq", user.optString("openid_qq"));
					map.put("openid_weibo", user.optString("openid_weibo"));
					
					//省份
					map.put("province_name", user_province.optString("name")); 
					//市
					map.put("city_name", user_city.optString("name"));
					//区名称
					map.put("area_name", user_area.optString("name"));
					//区id
					map.put("area_id", user_area.optString("id"));
					//学校名称
					map.put("school_name", user_school.optString("name"));
					listData.add(map);
				}else{
					for (int i = 0; i < user_subjects.length(); i++) {
						JSONObject subject=user_subjects.optJSONObject(i);
						Map<String, String> map_subjects=new HashMap<String, String>();
							map_subjects.put("coins", user.optString("coins"));
							map_subjects.put("credits", user.optString("credits"));    //用户積分
							map_subjects.put("uid", user.optString("uid"));
							map_subjects.put("email", user.optString("email"));
							map_subjects.put("avatar", user.optString("avatar"));  //用户头像
							map_subjects.put("phone", user.optString("phone"));
							map_subjects.put("nick", user.optString("nick"));  //用户昵称
							map_subjects.put("username", user.optString("username"));
							map_subjects.put("grade", user.optString("grade"));  //学年
							map_subjects.put("classes", user.optString("classes"));
							map_subjects.put("openid_qq", user.optString("openid_qq"));
							map_subjects.put("openid_weibo", user.optString("openid_weibo"));
							
							//省份
							map_subjects.put("province_name", user_province.optString("name")); 
							//市
							map_subjects.put("city_name", user_city.optString("name"));
							//区名称
							map_subjects.put("area_name", user_area.optString("name"));
							//区id
							map_subjects.put("area_id", user_area.optString("id"));
							//学校名称
							map_subjects.put("school_name", user_school.optString("name"));
							//科目
							map_subjects.put("subject_name", subject.optString("name"));
							listData.add(map_subjects);
						}
				}
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		return listData;
	}


	/**
	 * 获取版本信息
	 */
	public static List<Map<String, String>> parseVersionToList(String ad){
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			// The android object is required: without it getJSONObject throws and null is
			// returned. Every value in the single row is a string, so versionCode has to be parsed
			// before a numeric comparison.
			JSONObject jsonObject_data = jsonObject.getJSONObject("android");
			Map<String, String> map = new HashMap<String, String>();
				map.put("versionCode", jsonObject_data.optString("versionCode"));
				map.put("versionName", jsonObject_data.optString("versionName"));
				map.put("url", jsonObject_data.optString("url"));
				map.put("changeLog", jsonObject_data.optString("changeLog"));
				map.put("updateTips", jsonObject_data.optString("updateTips"));
				map.put("forcedUpdate", jsonObject_data.optString("forcedUpdate"));
				listData.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		return listData;
	}
	
	/********************当日************************************/
	public static List<Map<String, String>> parseTimelenDayToList(String ad){
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		JSONArray jsonArray;
		try {
			// The input is a top-level JSON array, not an object; text starting with an object
			// makes the constructor throw and the method return null.
			jsonArray = new JSONArray(ad);
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				// Each row holds a single entry keyed by the element's index as text, so ["5","8"]
				// becomes [{"0":"5"},{"1":"8"}]; the StringBuilder yields the same string as
				// String.valueOf(i).
				map.put(new StringBuilder(String.valueOf(i)).toString(), jsonArray.optString(i));
				listData.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		
		return listData;
	}
	
	/********************当月************************************/
	public static List<Map<String, String>> parseTimelenToList(String ad){
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(ad);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Elements must be objects holding k and v; a non-object element gives null here
				// and the next line throws a NullPointerException.
				JSONObject time_object=jsonArray.optJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("k", time_object.optString("k"));
				map.put("v", time_object.optString("v"));
				listData.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		return listData;
	}
	
	
	/********************错题------------------------************************************/
	public static List<Map<String, String>> parseWrongQuestionToList(String ad){
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			// The five difficulty groups are top-level objects with Chinese text keys, and each
			// group keys subjects by Chinese name; getJSONObject makes every group required, so
			// one missing group returns null.
			JSONObject jsonObject_qs = jsonObject.getJSONObject("轻松");
			JSONObject jsonObject_jd = jsonObject.getJSONObject("简单");
			JSONObject jsonObject_yb = jsonObject.getJSONObject("一般");
			JSONObject jsonObject_kn = jsonObject.getJSONObject("困难");
			JSONObject jsonObject_fk = jsonObject.getJSONObject("疯狂");
			
			// The single row uses the same 30 keys as parseTestStaticticsColumnToList; a subject
			// missing inside a group only gives an empty string for that key.
			Map<String, String> map = new HashMap<String, String>();
			//轻松
			map.put("qs_chinese", jsonObject_qs.optString("语文"));
			map.put("qs_math", jsonObject_qs.optString("数学"));
			map.put("qs_english", jsonObject_qs.optString("英语"));
			map.put("qs_physics", jsonObject_qs.optString("物理"));
			map.put("qs_chemistry", jsonObject_qs.optString("化学"));
			map.put("qs_biology", jsonObject_qs.optString("生物"));
			//简单
			map.put("jd_chinese", jsonObject_jd.optString("语文"));
			map.put("jd_math", jsonObject_jd.optString("数学"));
			map.put("jd_english", jsonObject_jd.optString("英语"));
			map.put("jd_physics", jsonObject_jd.optString("物理"));
			map.put("jd_chemistry", jsonObject_jd.optString("化学"));
			map.put("jd_biology", jsonObject_jd.optString("生物"));
			//一般
			map.put("yb_chinese", jsonObject_yb.optString("语文"));
			map.put("yb_math", jsonObject_yb.optString("数学"));
			map.put("yb_english", jsonObject_yb.optString("英语"));
			map.put("yb_physics", jsonObject_yb.optString("物理"));
			map.put("yb_chemistry", jsonObject_yb.optString("化学"));
			map.put("yb_biology", jsonObject_yb.optString("生物"));
			//困难
			map.put("kn_chinese", jsonObject_kn.optString("语文"));
			map.put("kn_math", jsonObject_kn.optString("数学"));
			map.put("kn_english", jsonObject_kn.optString("英语"));
			map.put("kn_physics", jsonObject_kn.optString("物理"));
			map.put("kn_chemistry", jsonObject_kn.optString("化学"));
			map.put("kn_biology", jsonObject_kn.optString("生物"));
			//疯狂
			map.put("fk_chinese", jsonObject_fk.optString("语文"));
			map.put("fk_math", jsonObject_fk.optString("数学"));
			map.put("fk_english", jsonObject_fk.optString("英语"));
			map.put("fk_physics", jsonObject_fk.optString("物理"));
			map.put("fk_chemistry", jsonObject_fk.optString("化学"));
			map.put("fk_biology", jsonObject_fk.optString("生物"));
			
			listData.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		return listData;
	}
	
	
	//我的视屏
	public static List<Map<String, String>> parseVideoCountToList(String ad){
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			// data is required through getJSONObject; total and subjects are opt lookups that fail
			// with a NullPointerException if absent.
			JSONObject jsonObject_data = jsonObject.getJSONObject("data");
			
			//学习视屏
			JSONObject object_videos_total=jsonObject_data.optJSONObject("total");
			
			//各科目视屏
			JSONObject object_subjects = jsonObject_data.optJSONObject("subjects");
			JSONObject object_chinese = object_subjects.optJSONObject("1");
			JSONObject object_math = object_subjects.optJSONObject("2");
			JSONObject object_english = object_subjects.optJSONObject("3");
			JSONObject object_physics = object_subjects.optJSONObject("4");
			JSONObject object_chemistry = object_subjects.optJSONObject("5");
			JSONObject object_biology = object_subjects.optJSONObject("6");
				// One map with 4 total keys plus 6 keys for each of six subjects, 40 keys in all.
				Map<String, String> map = new HashMap<String, String>();
				//学习总视屏
				map.put("learned_time", object_videos_total.optString("learned_time"));
				map.put("learned_videos", object_videos_total.optString("learned_videos"));
				map.put("videos", object_videos_total.optString("videos"));
				map.put("defeat", object_videos_total.optString("defeat"));
				
				//语文
				map.put("chinese_id", object_chinese.optString("id"));
				map.put("chinese_subject", object_chinese.optString("subject"));
				map.put("chinese_chapters", object_chinese.optString("chapters"));
				map.put("chinese_videos", object_chinese.optString("videos"));
				map.put("chinese_learned_videos", object_chinese.optString("learned_videos"));
				map.put("chinese_learned_time", object_chinese.optString("learned_time"));
				
				//数学
				map.put("math_id", object_math.optString("id"));
				map.put("math_subject", object_math.optString("subject"));
				map.put("math_chapters", object_math.optString("chapters"));
				map.put("math_videos", object_math.optString("videos"));
				map.put("math_learned_time", object_math.optString("learned_time"));
				map.put("math_learned_videos", object_math.optString("learned_videos"));
				
				//英语
				map.put("english_id", object_english.optString("id"));
				map.put("english_subject", object_english.optString("subject"));
				map.put("english_chapters", object_english.optString("chapters"));
				map.put("english_videos", object_english.optString("videos"));
				map.put("english_learned_time", object_english.optString("learned_time"));
				map.put("english_learned_videos", object_english.optString("learned_videos"));
				
				//物理
				map.put("physics_id", object_physics.optString("id"));
				map.put("physics_subject", object_physics.optString("subject"));
				map.put("physics_chapters", object_physics.optString("chapters"));
				map.put("physics_videos", object_physics.optString("videos"));
				map.put("physics_learned_time", object_physics.optString("learned_time"));
				map.put("physics_learned_videos", object_physics.optString("learned_videos"));
				
				//化学
				map.put("chemistry_id", object_chemistry.optString("id"));
				map.put("chemistry_subject", object_chemistry.optString("subject"));
				map.put("chemistry_chapters", object_chemistry.optString("chapters"));
				map.put("chemistry_videos", object_chemistry.optString("videos"));
				map.put("chemistry_learned_time", object_chemistry.optString("learned_time"));
				map.put("chemistry_learned_videos", object_chemistry.optString("learned_videos"));
				
				//生物
				map.put("biology_id", object_biology.optString("id"));
				map.put("biology_subject", object_biology.optString("subject"));
				map.put("biology_chapters", object_biology.optString("chapters"));
				map.put("biology_videos", object_biology.optString("videos"));
				map.put("biology_learned_time", object_biology.optString("learned_time"));
				map.put("biology_learned_videos", object_biology.optString("learned_videos"));
				listData.add(map);
			
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		return listData;
	}
	
	/*我的做题*/
	public static List<Map<String, String>> parseExercisesCountToList(String ad){
		List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(ad);
			JSONObject jsonObject_data = jsonObject.getJSONObject("data");
			
			// 做题总数
			JSONObject object_videos_total=jsonObject_data.optJSONObject("total");
			
			// 各科目做题
			JSONObject object_subjects = jsonObject_data.optJSONObject("subjects");
			JSONObject object_chinese = object_subjects.optJSONObject("1");
			JSONObject object_math = object_subjects.optJSONObject("2");
			JSONObject object_english = object_subjects.optJSONObject("3");
			JSONObject object_physics = object_subjects.optJSONObject("4");
			JSONObject object_chemistry = object_subjects.optJSONObject("5");
			JSONObject object_biology = object_subjects.optJSONObject("6");
				// One map with the unprefixed questions, wrongs, rights and defeat from total plus
				// 5 keys for each of six subjects, 34 keys in all.
				Map<String, String> map = new HashMap<String, String>();
				// 做题总数
				map.put("questions", object_videos_total.optString("questions"));
				map.put("wrongs", object_videos_total.optString("wrongs"));
				map.put("rights", object_videos_total.optString("rights"));
				map.put("defeat", object_videos_total.optString("defeat"));
				
				// 语文
				map.put("chinese_id", object_chinese.optString("id"));
				map.put("chinese_subject", object_chinese.optString("subject"));
				map.put("chinese_questions", object_chinese.optString("questions"));
				map.put("chinese_wrongs", object_chinese.optString("wrongs"));
				map.put("chinese_rights", object_chinese.optString("rights"));
				
				// 数学
				map.put("math_id", object_math.optString("id"));
				map.put("math_subject", object_math.optString("subject"));
				map.put("math_questions", object_math.optString("questions"));
				map.put("math_wrongs", object_math.optString("wrongs"));
				map.put("math_rights", object_math.optString("rights"));
				
				// 英语
				map.put("english_id", object_english.optString("id"));
				map.put("english_subject", object_english.optString("subject"));
				map.put("english_questions", object_english.optString("questions"));
				map.put("english_wrongs", object_english.optString("wrongs"));
				map.put("english_rights", object_english.optString("rights"));
				
				// 物理
				map.put("physics_id", object_physics.optString("id"));
				map.put("physics_subject", object_physics.optString("subject"));
				map.put("physics_questions", object_physics.optString("questions"));
				map.put("physics_wrongs", object_physics.optString("wrongs"));
				map.put("physics_rights", object_physics.optString("rights"));
				
				// 化学
				map.put("chemistry_id", object_chemistry.optString("id"));
				map.put("chemistry_subject", object_chemistry.optString("subject"));
				map.put("chemistry_questions", object_chemistry.optString("questions"));
				map.put("chemistry_wrongs", object_chemistry.optString("wrongs"));
				map.put("chemistry_rights", object_chemistry.optString("rights"));
				
				// 生物
				map.put("biology_id", object_biology.optString("id"));
				map.put("biology_subject", object_biology.optString("subject"));
				map.put("biology_questions", object_biology.optString("questions"));
				map.put("biology_wrongs", object_biology.optString("wrongs"));
				map.put("biology_rights", object_biology.optString("rights"));
				listData.add(map);
			
		} catch (JSONException e) {
			e.printStackTrace();
			listData=null;
		}
		return listData;
	}

	
	
	// 老师留言列表：每条留言一行，r_count为回复条数
	public static List<Map<String, String>> parseTeacherMessageToList(String jsonString){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// Both data and messages are fetched with get methods, so either missing returns null;
			// an empty messages array returns an empty list.
			JSONArray jsonArray_data = jsonObject.getJSONObject("data").getJSONArray("messages");
			for (int i = 0; i < jsonArray_data.length(); i++) {
				// getJSONObject(i) requires every element to be an object, else the whole list is
				// null; rows come from parseTeacherMessage, so list rows and detail rows share key
				// names.
				listmap.add(parseTeacherMessage(jsonArray_data.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}

	// 老师留言详情：第point条留言的每条回复一行（r_type、r_content、r_create_time），并带上该留言本身的字段
	public static List<Map<String, String>> parseTeacherMessage2ToList(String jsonString, int point){
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// point is a position in messages; a negative or too large value throws JSONException
			// and the method returns null rather than an empty list.
			JSONObject jsonObject_message = jsonObject.getJSONObject("data").getJSONArray("messages").getJSONObject(point);
			JSONArray jsonArray_reply = jsonObject_message.optJSONArray("reply");
			// A missing reply array counts as zero replies and yields an empty list, so a message
			// with no replies gives no row and its own fields are not returned.
			int count = jsonArray_reply == null ? 0 : jsonArray_reply.length();
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject_reply = jsonArray_reply.getJSONObject(i);
				// parseTeacherMessage is called again for each reply because the map is then
				// changed with put; one shared map would make every row show the last reply. A
				// message with 3 replies gives 3 rows, each with r_count "3".
				Map<String, String> map = parseTeacherMessage(jsonObject_message);
				map.put("r_type", jsonObject_reply.optString("type"));
				map.put("r_content", jsonObject_reply.optString("content"));
				map.put("r_create_time", jsonObject_reply.optString("create_time"));
				listmap.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listmap=null;
		}
		return listmap;
	}

	// 一条留言的字段；type为1是学生发给老师，2是老师发给学生
	private static Map<String, String> parseTeacherMessage(JSONObject jsonObject_message){
		// Builds a new map on each call; parseTeacherMessage2ToList adds reply keys to the result,
		// so maps must not be shared between rows.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", jsonObject_message.optString("id"));
		map.put("type", jsonObject_message.optString("type"));
		map.put("subject", jsonObject_message.optString("subject"));
		map.put("teacher_name", jsonObject_message.optString("teacher_name"));
		map.put("student_avatar", jsonObject_message.optString("student_avatar"));
		map.put("teacer_avatar", jsonObject_message.optString("teacer_avatar"));
		map.put("content", jsonObject_message.optString("content"));
		map.put("create_time", jsonObject_message.optString("create_time"));
		JSONArray jsonArray_reply = jsonObject_message.optJSONArray("reply");
		// r_count is the number of reply elements as text, "0" when reply is absent or not an
		// array, so rows from parseTeacherMessageToList carry the count without holding the
		// replies.
		map.put("r_count", String.valueOf(jsonArray_reply == null ? 0 : jsonArray_reply.length()));
		return map;
	}
}
