/*
 * Holds the app's server addresses as static strings, built by concatenating page paths onto two
 * host roots, base and url_base, plus a few absolute addresses. Callers read the fields directly;
 * the final ones are compile-time constants and get inlined into callers, so changing a root
 * requires recompiling the classes that use them.
 */
package com.alrevia.commonframe.base;

/**
 * 存储所有网络请求的地址
 */
public class BaseUrl {
    /**
     * Every field built from base resolves against this root, so changing it moves the login
     * endpoint, the privacy and agreement pages and all the sdcl mobile pages together.
     */
    public static final String base="http://203.0.113.237:8081";
    public static final String LOGIN=base+"/sdcl/jis/mobileLogin.do";
    /**
     * Second root used by URL_LOGIN and the sdcl_ywjb pages, so those can point at a different
     * server from base.
     */
    public static final String url_base="http://203.0.113.238:8081";

    /**
     * These two are not final: any code can reassign them at runtime, and they are read where used
     * rather than inlined.
     */
    public static String PRIVACY_POLICY=base+"/sdcl/pages/mobile/yinsi.html";
    public static String USER_AGREEMENT =base+"/sdcl/pages/mobile/xieyi.html";

    public static final String URL_LOGIN = url_base+"/sdcl_ywjb/mobile/user/login.do";
    /**
     * These five derive from neither root; each ends with an empty query value (account, or idcard
     * for DZZZ), which callers fill by appending to the string.
     */
    public static final String KFGL = "http://www.service.portal.example/h5/#/pages/index/kffw?account=";
    public static final String FJGL = "http://www.service.portal.example/h5/#/pages/index/fzqj?account=";
    public static final String GL12385 = "http://203.0.113.242:8081/h5/#/pages/index/12385?account=";
    public static final String WQGL = "http://203.0.113.242:8081/h5/#/pages/index/index?account=";
    public static final String DZZZ = "http://203.0.113.242:8081/h5/#/pages/index/dzzz?idcard=";


    /**
     * From here to CJRZ every page shares base's sdcl mobile model directory and differs only in
     * the rest of the path.
     */
    public static final String YTZW = base+"/sdcl/pages/mobile/model/recruitment/myapplyjob/list/list.html";
    public static final String QZJL = base+"/sdcl/pages/mobile/model/recruitment/qzjl/list.html";
    public static final String GRJL = base+"/sdcl/pages/mobile/model/resume/add/add.html";//个人简历
    public static final String QZZP = base+"/sdcl/pages/mobile/model/recruitment/postionall/list.html";//求职招聘
    public static final String ZPH = base+"/sdcl/pages/mobile/model/recruitment/jobfair/list.html";
    public static final String QYZPLB = base+"/sdcl/pages/mobile/model/recruitment/position/list/list.html";
    public static final String QYBD = base+"/sdcl/pages/mobile/model/bind/bind.html";
    public static final String ZCFG = base+"/sdcl/pages/mobile/model/policy/list.html";//政策法规
    public static final String MAINRK = base+"/sdcl/pages/mobile/model/guide/rundetail/detail.html";
    public static final String QYNS = base+"/sdcl/pages/mobile/model/recruitment/review/add/add.html";
    public static final String NEWS = base+"/sdcl/pages/mobile/model/news/list.html";//近期资讯
    public static final String ZYPX = base+"/sdcl/pages/mobile/model/training/list/list.html";
    public static final String FJ = base+"/sdcl/pages/mobile/model/auxiliary/add.html";//辅助器具
    public static final String WZA = base+"/sdcl/pages/mobile/model/accessibility/add.html";//无障碍环境改造
    public static final String KF = base+"/sdcl/pages/mobile/model/rehabilitation/add.html";
    public static final String LZZX = base+"/sdcl/pages/mobile/model/funding/add/add.html";
    public static final String CJRZ = base+"/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html";
    /**
     * HZ through ZZX reuse the same page as CJRZ and differ only in their ywType and linkUrl query
     * values, so moving that page means updating all seven strings.
     */
    public static final String HZ = base+"/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType=cshx&linkUrl=damage"; //残疾人证 - 换证;
    public static final String ZGS = base+"/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType=gs&linkUrl=loss"; //残疾人证 - 挂失
    public static final String ZQC = base+"/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType=qc&linkUrl=out"; //残疾人证 - 取消
    public static final String XBZ = base+"/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType=xbz&linkUrl=add"; //残疾人证 - 续本证;
    public static final String ZBG = base+"/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType=bg&linkUrl=update"; //残疾人证 - 信息变更
    public static final String ZZX = base+"/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType=zx&linkUrl=delete"; //残疾人证 - 注销
    /**
     * CJRCX through JCXX_JBQK are built on url_base instead of base, under its sdcl_ywjb mobile
     * pages.
     */
    public static final String CJRCX= url_base+"/sdcl_ywjb/pages/mobile/model/search/user/checkidcard.html"; //残疾人查询
    public static final String CBJNS = url_base+"/sdcl_ywjb/pages/mobile/oa/cbjns/oa.html";
    public static final String JNPX = url_base+"/sdcl_ywjb/pages/mobile/oa/training/oa.html"; //就业服务  - 技能培训
    public static final String DXSZZ= url_base+"/sdcl_ywjb/pages/mobile/oa/lzzx/oa.html";
    public static final String TJFX_JBQK= url_base+"/sdcl_ywjb/pages/mobile/oa/jbqk/oa.html"; //统计分析  - 基本情况
    public static final String TJFX_WZA= url_base+"/sdcl_ywjb/pages/mobile/oa/wza/oa.html"; //统计分析  - 无障碍环境改造
    public static final String TJFX_KF= url_base+"/sdcl_ywjb/pages/mobile/oa/kf/oa.html"; //统计分析  - 康复服务
    public static final String TJFX_JYQK= url_base+"/sdcl_ywjb/pages/mobile/oa/jyqk/oa.html"; //统计分析  - 就业情况
    public static final String TJFX_JY= url_base+"/sdcl_ywjb/pages/mobile/oa/jy/oa.html"; // 统计分析 -就业
    public static final String TJFX_SHBZ= url_base+"/sdcl_ywjb/pages/mobile/oa/shbz/oa.html"; //统计分析 -生活保障
    public static final String TJFX_JJZF= url_base+"/sdcl_ywjb/pages/mobile/oa/jjzf/oa.html"; //统计分析 -经济支持
    public static final String JCXX_JBQK= url_base+"/sdcl_ywjb/pages/mobile/model/search/cjlxbb/baobiao.html"; //基础信息 - 基本情况
    /**
     * REGISTER and FORGOTPSW point to a separate external host with a fixed uuid query parameter
     * and depend on neither root.
     */
    public static final String REGISTER = "http://zwfw.sd.gov.cn/sdsfjis/h5/zwfwjis/view/register.html?uuid=YOUR_APP_UUID";
    public static final String FORGOTPSW = "http://zwfw.sd.gov.cn/sdsfjis/h5/zwfwjis/view/findpwd.html?uuid=YOUR_APP_UUID";
    /**
     * From MAPURL to the end every page is built on base again.
     */
    public static final String MAPURL = base+"/sdcl/pages/mobile/model/map/map.html";
    public static final String WDBJ = base+"/sdcl/pages/mobile/model/mybanjian/list.html"; //我的办件
    public static final String YJFKADD = base+"/sdcl/pages/mobile/model/feedback/add.html";
    public static final String YJFK = base+"/sdcl/pages/mobile/model/feedback/list.html";
    public static final String CJWT= base+"/sdcl/pages/mobile/model/faq/faq.html";
    public static final String UNBD= base+"/sdcl/pages/mobile/model/bind/unbind.html"; //解绑

    public static final String BSZN = base+"/sdcl/pages/mobile/model/guide/list.html";


}
