package com.cyvevo.udangqi.youdangqi.service.imple;

/**
 * app接口
 */
public interface ServiceInterImp {

    /**
     * 上传图片或文件
     */
    String upload(String data_type, String user_id);

    /**
     * 检查app版本
     */
    String check_version_number(String version_number);

    /**
     * m 用户设置推送id
     */
    String set_registration_id(String user_id, String token, String registration_id);

    /**
     * m 设置用户信息
     */
    String setUserInfo(String user_id, String token, String nickname, String avatar);

    /**
     * m 添加意见反馈
     */
    String addfeedback(String user_id, String token, String content, String contact);

    /**
     * 获取背景图片
     */
    String setBackgroundUrl();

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
    String addEntertainers(String user_id, String token, String name);

    /**
     * m 添加出席人
     */
    String addEntertainersByCode(String user_id, String token, String code);

    /**
     * m 移除成员
     */
    String entertainers_delete(String entertainers_id, String d_id, String user_id, String current_user_id, String token);

    /**
     * m 解散档期群
     *
     * @param d_id 档期id
     */
    String entertainers_removetu(String d_id, String user_id, String token);

    /**
     * m 获取日历分页列表
     */
    String getAuctionCalendarList(String user_id, String token, String dangqi_id, String calendar_type_id, String date);

    /**
     * 获取日历内容
     */
    String getAuctionCalendarContent(String user_id, String token, String auction_calendar_id);

    /**
     * 获取某时间段内某类型日历
     */
    String getAuctionCalendarListAll(String user_id, String token, String dangqi_id, String calendar_type_id, String start_date, String end_date);

    /**
     * 获取全部邀约
     */
    String getDayAreaType(String user_id, String token, String dangqi_id, String date);

    /**
     * m 获取档期邀约
     */
    String getTeamReviewAndLog(String user_id, String token, String d_id, String page, String page_size);

    /**
     * m 获取档期类型附属下级类型
     */
    String getTypeList(String user_id, String token, String area_type);

    /**
     * m 搜索日历类型
     */
    String searchAuctionCalendarType(String user_id, String keywords);

    /**
     * m 按名称获取日历类型
     */
    String getAuctionCalendarTypeByName(String user_id, String name);

    /**
     * m 保存日历
     */
    String saveAuctionCalendar(String user_id, String token, String auction_calendar_id,
                               String auction_calendar_title, String auction_calendar_content,
                               String auction_calendar_time_start, String auction_calendar_time_end,
                               String auction_calendar_type_ids, String auction_calendar_area_source,
                               String auction_calendar_address, String auction_calendar_contact,
                               String auction_calendar_remark, String auction_calendar_status);

    /**
     * m 保存日历
     */
    String saveAuctionCalendar(String user_id, String token, String auction_calendar_id,
                               String auction_calendar_title, String auction_calendar_content,
                               String auction_calendar_time_start, String auction_calendar_time_end,
                               String auction_calendar_type_ids, String auction_calendar_area_source,
                               String auction_calendar_address, String auction_calendar_contact,
                               String auction_calendar_remark, String auction_calendar_status,
                               String auction_calendar_image_url);

    /**
     * m 获取通告媒体
     *
     * @param media_type 媒体类型
     */
    String getMediaByType(String user_id, String token, String media_type, String page);

    /*----------------------------------------*/

    /**
     * 添加档期类型
     */
    String addAuctionCalendarType(String user_id, String calendar_type_name);

    /**
     * 获取所有日历类型列表
     */
    String getAllAuctionCalendarType(String user_id, int page, int page_size, String calendar_type_type);

    /**
     * 修改档期类型
     */
    String updateAuctionCalendarType(String user_id, String token, String calendar_type_id, String calendar_type_name, String calendar_type_sort);

    /**
     * 删除日历
     */
    String delAuctionCalendar(String auction_calendar_id, String token, String user_id, String dangqi_id);

    /**
     * 批量删除日历
     */
    String delAuctionCalendarALL(String auction_calendar_id, String token, String user_id, String dangqi_id);

    /**
     * 获取档期常用类型
     */
    String getHotAuctionCalendarType(String user_id, String dangqi_id);

    /**
     * 获取档期统计信息
     */
    String statistics_month(String user_id, String token, String dangqi_id, String calendar_time);

    /**
     * 获取艺人
     */
    String getEntertainersList(String user_id, String dangqi_id);

    /*----------------------------------------*/

    /**
     * 获取档期统计信息{按日期和类型}
     */
    String statistics_type(String user_id, String token, String dangqi_id, String user_entertainers_id, String auction_calendar_type_id, String month);

    /**
     * 获取艺人信息
     */
    String getentertainers_user(String user_entertainers_id, String entertainers_id, String user_id);

    /**
     * 获取档期邀约码信息
     */
    String getInvitationCode(String dangqi_id, String user_id, String token);

    /**
     * 设置成为最高管理员
     */
    String set_manage(String user_entertainers_id, String entertainers_id, String user_id, String current_user_id);

    /**
     * Unlike the other entertainer setters here, this one takes only the avatar value, with no
     * user, entertainer or token argument.
     */
    String set_entertainers_avatar(String entertainers_avatar);

    /**
     * 设置名称
     */
    String set_entertainers_name(String user_entertainers_id, String entertainers_id, String user_id, String entertainers_name);

    /**
     * 获取头像
     */
    String getEntertainers_img(String user_entertainers_id, String dangqi_id, String user_id);

    /**
     * 设置简介
     */
    String set_entertainers_about(String user_entertainers_id, String entertainers_id, String user_id, String entertainers_about);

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
