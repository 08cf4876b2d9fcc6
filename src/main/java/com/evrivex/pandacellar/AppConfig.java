/*
 * Holds app-wide constants: the keys and scope for Weibo, QQ and WeChat sharing, request field
 * names in Prama, and server paths in Url. App reads SINA_APP_KEY, REC and SCOPE when it registers
 * Weibo sharing. The QQ and WeChat ids and the nested-class strings are final. SINA_APP_KEY, REC,
 * mTencent and mAccessToken are mutable static fields. This class never assigns mTencent or
 * mAccessToken after declaring them.
 */
package com.evrivex.pandacellar;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.Tencent;

import hoo.android.hooutil.HBaseConfig;

/**
 * Extends HBaseConfig, so inherited settings are also reachable through AppConfig.
 */
public class AppConfig extends HBaseConfig {
    /**
     * 新浪分享key
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    /**
     * Unlike the QQ and WeChat ids, this is not final, so it can be changed at run time. App
     * passes whatever value it holds when its onCreate runs.
     */
    public static String SINA_APP_KEY = "";//在新浪微博开发者中心创建分享应用生成
    /**
     * Passed as the second argument of SharedConfig.setSinaConfig. It points to share.php under
     * the same path as Url.BaseShareUrl. It is also non-final, so it can be replaced before
     * App.onCreate reads it.
     */
    public static String REC = "https://www.cellarapp.example/wine/share.php";

    /**
     * QQ key
     */
    public static final String QQ_APP_ID = "";
    /**
     * Shared Tencent instance. Nothing here assigns it, so it stays null until other code sets it.
     */
    public static Tencent mTencent;

    /**
     * 微信key
     */
    public static final String WX_APP_ID = "";
    /**
     * Kept beside WX_APP_ID. App registers WeChat and QQ through SharedConfig with literal
     * arguments, not with these fields, so editing these alone does not change that registration.
     */
    public static final String WX_AppSecret = "";

    /**
     * AccessToken
     */
    public static Oauth2AccessToken mAccessToken;


    /**
     * 提交参数等
     */
    public static class Prama {

        /**
         * Each constant is a request field name, not a value, and the server sees the string
         * itself. For example, prama_openid sends the name qq even though it carries a QQ openid.
         */
        public static final String prama_sid = "";

        /**
         * 手机号
         */
        public static final String prama_mobile = "mobile";

        /**
         * 短信验证码
         */
        public static final String prama_verfiy = "verfiy";
        /**
         * QQ openid
         */
        public static final String prama_openid = "qq";
        /**
         * Field name for a token. The outer mAccessToken is a separate Weibo Oauth2AccessToken.
         */
        public static final String prama_token = "token";
        /**
         * 设备号
         */
        public static final String prama_equipment = "equipment";

        /**
         * 用户名
         */
        public static final String prama_name = "name";

        /**
         * 密码
         */
        public static final String prama_password = "password";

        /**
         * 头像。base64字符串
         */
        public static final String prama_img = "img";
    }

    /**
     * Only BaseUrl, BaseShareUrl and ShareIconUrl are absolute. The other non-blank entries are
     * bare file names. BaseUrl ends in a slash, so plain concatenation gives one separator:
     * BaseUrl + personal_login ends in wine/v3/login.php. Share links use the wine/ path without
     * v3. Many endpoints lack the cellar_ prefix, such as delRecord, editWine, transfer, capacity
     * and the edit/del pairs for area, country, winery and grape, so search by file name as well.
     */
    public static class Url {
        /**
         * 分享URL
         */
        public static final String BaseShareUrl = "https://www.cellarapp.example/wine/";

        /**
         * 分享图标
         */
        public static final String ShareIconUrl = "https://www.cellarapp.example/wine/icon/icon_share_80.png";

        /**
         * 基URL
         */
        public static final String BaseUrl = "https://www.cellarapp.example/wine/v3/";

        /**
         * 登录注册 --登录
         */
        public static final String personal_login = "login.php";

        /**
         * 登录 --微信登录
         */
        public static final String personal_login_weixin = "weixin.php";

        /**
         * 登录 --微博登录
         */
        public static final String personal_login_weibo = "weibo.php";

        /**
         * 登录 --QQ登录
         */
        public static final String personal_login_qq = "";

        /**
         * 绑定微信
         */
        public static final String personal_bindingWeixin = "bindingWeixin.php";

        /**
         * 绑定微博
         */
        public static final String personal_bindingWeibo = "bindingWeibo.php";

        /**
         * 绑定QQ
         */
        public static final String personal_bindingQq = "";

        /**
         * 绑定手机号
         */
        public static final String personal_bindingTel = "";


        /**
         * 注册--注册
         */
        public static final String personal_regist = "register.php";

        /**
         * 注册--发送 请确保您的手机号码正确
         */
        public static final String personal_registsendToReg = "";

        /**
         * 上传头像
         */
        public static final String personal_uploadImg = "uploadImg.php";

        /**
         * 注册--发送 密码信息提醒！
         */
        public static final String personal_registsendToPwd = "";

        /**
         * 忘记密码
         */
        public static final String personal_resetPwd = "";
        /**
         * 修改密码
         */
        public static final String updatePwd = "";

        /**
         * 忘记密码--发送 密码信息提醒！
         */
        public static final String personal_sendToTel = "";

        /**
         * 解除绑定
         */
        public static final String personal_Unbound = "Unbound.php";

        /**
         * 存列表
         */
        public static final String cellar_listwine = "listwine.php";
        /**
         * 列表转赠
         */
        public static final String cellar_give = "";
        /**
         * 列表转换
         */
        public static final String cellar_turn = "";
        /**
         * 编辑
         */
        public static final String cellar_edit = "";

        /**
         * 存 -- 详情
         */
        public static final String cellar_details = "details.php";

        /**
         * 喝 -- 详情
         */
        public static final String cellar_drinkDetails = "drinkDetails.php";


        /**
         * 存 -- 批量
         */
        public static final String cellar_combine = "combine.php";

        /**
         * 取走 -- 接口
         */
        public static final String cellar_drink = "drink.php";
        /**
         * 筛选列表 --单种葡萄单个窖藏量
         */
        public static final String cellar_singleCount = "singleCount.php";
        /**
         * 筛选列表--单种葡萄单个窖藏量每次取走的容量
         */
        public static final String cellar_singleRecord = "singleRecord.php";
        /**
         * 新建分类
         */
        public static final String cellar_addbase = "addbase.php";
        /**
         * 修改分类
         */
        public static final String cellar_rename = "rename.php";
        /**
         * 查询酒柜列表
         */
        public static final String cellar_listCabinet = "listCabinet.php";
        /**
         * 查询酒种列表
         */
        public static final String cellar_cateAll = "cateAll.php";
        /**
         * 转移时酒柜选择
         */
        public static final String cellar_showWines = "showWines.php";
        /**
         * 删除酒柜
         */
        public static final String cellar_delCabinet = "delCabinet.php";
        /**
         * 插入酒柜
         */
        public static final String cellar_insCabinet = "";
        /**
         * 删除葡萄里酒单支单种的存取记录（不判断酒名和酒庄）
         */
        public static final String delRecord = "delRecord.php";
        /**
         * 关键词搜索
         */
        public static final String cellar_search = "search.php";

        /**
         * 存列表中心分类表
         */
        public static final String cellar_count = "count.php";

        /**
         * 修改葡萄酒存列表
         */
        public static final String editWine = "editWine.php";

        /**
         * 删除葡萄酒存列表
         */
        public static final String cellar_delWines = "delWines.php";

        /**
         * 转移葡萄里
         */
        public static final String transfer = "transfer.php";

        /**
         * 容量告警
         */
        public static final String capacity = "capacity.php";

        /**
         * 添加葡萄酒存
         */
        public static final String cellar_addwine = "addwine.php";

        /**
         * 修改国家区域
         */
        public static final String editarea = "editarea.php";

        /**
         * 删除国家区域
         */
        public static final String delarea = "delarea.php";

        /**
         * 添加国家区域
         */
        public static final String cellar_addArea = "addArea.php";

        /**
         * 修改国家
         */
        public static final String editcountry = "editcountry.php";

        /**
         * 删除国家
         */
        public static final String delcountry = "delcountry.php";

        /**
         * 添加国家
         */
        public static final String cellar_addCountry = "addCountry.php";

        /**
         * 修改酒庄
         */
        public static final String editwinery = "editwinery.php";

        /**
         * 删除酒庄
         */
        public static final String delwinery = "delwinery.php";

        /**
         * 添加酒庄
         */
        public static final String cellar_addWinery = "addWinery.php";

        /**
         * 修改葡萄
         */
        public static final String editgrape = "editgrape.php";

        /**
         * 删除葡萄
         */
        public static final String delgrape = "delgrape.php";

        /**
         * 添加葡萄
         */
        public static final String cellar_addGrape = "addGrape.php";

        /**
         * 葡萄搜索
         */
        public static final String cellar_searchConsume = "searchConsume.php";

        /**
         * 反馈
         */
        public static final String opinion = "opinion.php";

        /**
         * 存取记录
         */
        public static final String cellar_record = "record.php";
        /***
         * 存记录 其他
         */
        public static final String cellar_other = "other.php";
    }


}
