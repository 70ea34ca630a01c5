/*
 * Declares the backend calls the app makes: file upload, version check, push-id and profile
 * settings, feedback, calendar (档期) types and entries, the entertainer group and its members,
 * statistics, and city lists. Every method returns a String, and almost all arguments are strings;
 * the exception is getAllAuctionCalendarType, which takes int paging values. Most calls take a
 * user id and a user token alongside their own data, but not in one fixed order: set_manage puts
 * the token second, while most methods put it last. The two saveAuctionCalendar overloads differ
 * by arity. The 14-argument form adds a leading auction_calendar_id and names its income argument
 * payin.
 */
package com.cyvevo.udangqi.youdangqi.service.imple;

/**
 * app接口
 */
public interface ServiceInterImp {

    /**
     * 上传图片或文件
     */
    String upload(String url, String filepath);

    /**
     * 检查app版本
     */
    String check_version_number(String version_number);

    /**
     * m 用户设置推送id
     */
    String set_registration_id(String user_id, String registration_id, String user_token);

    /**
     * m 设置用户信息
     */
    String setUserInfo(String key, String value, String user_id, String user_token);

    /**
     * m 添加意见反馈
     */
    String addfeedback(String user_id, String about, String contact, String user_token);

    /**
     * 获取背景图片
     */
    String getBackgroundUrl();

    /*----------------------------------------*/
    /**
     * m 获取日历类型
     */
    String getAuctionCalendarType();

    /**
     * m 添加出席人
     *
     * @return 返回艺人信息
     */
    String addEntertainers(String user_id, String name, String user_token);

    /**
     * m 添加出席人
     */
    String addEntertainersByCode(String user_id, String code, String user_token);

    /**
     * m 移除成员
     */
    String entertainers_delete(String user_entertainers_id, String entertainers_id, String user_id, String action_user_id, String user_token);

    /**
     * m 解散档期群
     *
     * @param d_id 档期id
     */
    String entertainers_removetu(String d_id, String user_id, String token);

    /**
     * m 获取日历分页列表
     */
    String getAuctionCalendarList(String entertainers_id, String start_time, String end_time, String user_id, String user_token);

    /**
     * 获取日历内容
     */
    String getAuctionCalendarContent(String auction_calendar_id, String action_user_id, String user_token);

    /**
     * 获取某时间段内某类型日历
     */
    String getAuctionCalendarListAll(String user_id, String entertainers_id, String firstRow, String listRows, String now_day, String user_token);

    /**
     * 获取全部邀约
     */
    String getDayAreaType(String entertainers_id, String start_time, String end_time, String user_token);

    /**
     * m 获取档期邀约
     */
    String getTeamReviewAndLog(String user_id, String entertainers_id, String firstRow, String listRows, String user_token);

    /**
     * m 获取档期类型附属下级类型
     */
    String getTypeList(String entertainers_id, String user_id, String user_token);

    /**
     * m 搜索日历类型
     */
    String searchAuctionCalendarType(String typeId, String user_token);

    /**
     * m 按名称获取日历类型
     */
    String getAuctionCalendarTypeByName(String user_id, String name);

    /**
     * m 保存日历
     */
    String saveAuctionCalendar(String entertainers_id, String user_id, String title,
                               String city, String start_time,
                               String end_time, String type_id,
                               String user_ids, String type,
                               String content, String income,
                               String payout, String user_token);

    /**
     * m 保存日历
     */
    String saveAuctionCalendar(String auction_calendar_id, String entertainers_id, String user_id,
                               String title, String city,
                               String start_time, String end_time,
                               String type_id, String user_ids,
                               String type, String content,
                               String payin, String payout,
                               String user_token);

    /**
     * m 获取通告媒体
     *
     * @param type_id 媒体类型
     */
    String getMediaByType(String type_id, String level, String firstRow, String listRows);

    /*----------------------------------------*/

    /**
     * 添加档期类型
     */
    String addAuctionCalendarType(String user_id, String calendar_type_name);

    /**
     * 获取所有日历类型列表
     */
    String getAllAuctionCalendarType(String user_id, int firstRow, int listRows, String user_token);

    /**
     * 修改档期类型
     */
    String updateAuctionCalendarType(String entertainers_id, String user_id, String type_id, String type_name, String user_token);

    /**
     * 删除日历
     */
    String delAuctionCalendar(String entertainers_id, String auction_calendar_id, String action_user_id, String user_token);

    /**
     * 批量删除日历
     */
    String delAuctionCalendarALL(String entertainers_id, String action_user_id, String del_time, String user_token);

    /**
     * 获取档期常用类型
     */
    String getHotAuctionCalendarType(String user_id, String user_token);

    /**
     * 获取档期统计信息
     */
    String statistics_month(String entertainers_id, String start_time, String end_time, String action_user_id);

    /**
     * 获取艺人
     */
    String getEntertainersList(String user_id, String user_token);

    /*----------------------------------------*/

    /**
     * 获取档期统计信息{按日期和类型}
     */
    String statistics_type(String entertainers_id, String type_id, String start_time, String end_time, String action_user_id, String user_token);

    /**
     * 获取艺人信息
     */
    String getentertainers_user(String entertainers_id, String action_user_id, String user_token);

    /**
     * 获取档期邀约码信息
     */
    String getInvitationCode(String dangqi_id, String user_id, String token);

    /**
     * 设置成为最高管理员
     */
    String set_manage(String action_user_id, String user_token, String entertainers_id, String user_id);

    /**
     * Unlike the setters around it, this method takes only the avatar value, with no user id,
     * entertainers id or token.
     */
    String set_entertainers_avatar(String entertainers_avatar);

    /**
     * 设置名称
     */
    String set_entertainers_name(String user_id, String user_token, String entertainers_id, String entertainers_name);

    /**
     * 获取头像
     */
    String getEntertainers_img(String user_id, String entertainers_id, String user_token);

    /**
     * 设置简介
     */
    String set_entertainers_about(String user_id, String entertainers_id, String about, String user_token);

    /*----------------------------------------*/

    /**
     * 获取热门城市列表
     */
    String getHotCity();

    /**
     * 获取全部城市列表
     */
    String getCityList();

}
