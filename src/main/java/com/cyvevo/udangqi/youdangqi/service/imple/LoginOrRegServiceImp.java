package com.cyvevo.udangqi.youdangqi.service.imple;

/**
 * 登陆注册接口
 */
public interface LoginOrRegServiceImp {
    /**
     * 获取验证码
     *
     * @return 返回数据
     */
    String getCode(String mobile);

    /**
     * 验证验证码是否正确
     *
     * @param mobile 手机号
     * @param code   验证码
     * @return 返回数据
     */
    String checkCode(String mobile, String code);

    /**
     * 用户注册
     *
     * @param mobile   手机号
     * @param password 密码
     * @return 返回注册结果
     */
    String register(String mobile, String rname, String password);


    /**
     * 用户密码修改
     *
     * @param mobile   手机号
     * @param password 密码
     * @return 返回密码修改结果
     */
    String pwd_edit(String mobile, String password);


    /**
     * 用户登陆
     *
     * @return 返回用户信息
     */
    String login(String mobile, String password);


    /**
     * 验证手机号是否注册过
     *
     * @param mobile 手机号
     * @return 返回验证结果
     */
    String check_mobile(String mobile);

    //用户设置推送id
    String set_registration_id(int user_id, String registration_id, String token);
}
