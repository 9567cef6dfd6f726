/*
 * Merges a server configuration reply into the shared session: intervals and feature switches go
 * into sessionState.config, while org, phone, partition, heartbeat URL and module data go into
 * sessionState.authInfo. The parser updates the session's existing config object in place and
 * returns it, so values from repeated calls add up and only keys present in a reply overwrite
 * anything. For several intervals it also raises a change flag when the new value differs from the
 * stored one, and nothing in this class clears those flags. A reply whose code equals the failure
 * code returns at once and touches no session state.
 */
package com.dallevio.richtalk.agimis.domain;

import com.dallevio.richtalk.agimis.api.Constants;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgimisConfigEntity extends BaseEntity {

    //心跳时间,数据上报时间
    public Integer HT = 60;

    public Integer GW;

    /**
     * Filled from "gs", with no change tracking.
     */
    public Integer GS;

    /**
     * Filled from "gc"; a differing value sets isGCChange.
     */
    public Integer GC;

    /**
     * GE, AU and AY are filled from "ge", "au" and "ay" with no change tracking.
     */
    public Integer GE;

    public Integer AU;

    public Integer AY;

    /**
     * Filled from "hg"; the default 60 counts as the stored value, so a reply carrying 60 does not
     * set isHGChange.
     */
    public Integer HG = 60;//上报服务器间隔
    /**
     * Filled from the reply key "pt"; it starts null, so the first reply carrying "pt" always sets
     * isGDChange.
     */
    public Integer GD;//GPS采样周期

    /**
     * Each flag is set true by the parser when its value changes and stays true until code outside
     * this class resets it.
     */
    public boolean isHGChange = false;
    public boolean isHTChange = false;
    public boolean isGCChange = false;
    public boolean isGDChange = false;
    /**
     * BHasMessage, BHasTask and BHasULG are set from "bhasmessage", "tk" and "ulg", true only for
     * exactly 1; BHasContact and BHasYYOrder keep their defaults in this parser.
     */
    public Boolean BHasContact = false;//通讯录
    public Boolean BHasMessage = false;//消息
    public Boolean BHasTask = false;//任务
    public Boolean BHasYYOrder = true; //是否显示预约订单 
    public Boolean BHasULG =false;// 上下班打卡

    //版本
    public String VR;

    public String CP;


    /** 解析注册认证结果 */
    public static AgimisConfigEntity parseJsonObject(JSONObject jsonObject, SessionState sessionState)
            throws JSONException {

        // Used only for the failure reply, which gets a fresh entity carrying just the code so the
        // session's config is left as it was.
        AgimisConfigEntity systemConfigEntity = null;
        if (jsonObject.has(Constants.CODE_KEY)) {
            int code = jsonObject.getInt("code");
            if (code == ServerApi.failureCode) {
                systemConfigEntity = new AgimisConfigEntity();
                systemConfigEntity.code = code;
                return systemConfigEntity;
            }

            // A reply with a code creates the config if needed, but a reply without the code key
            // reaches the blocks below with whatever config the session already holds, so one must
            // exist by then.
            if (sessionState.config == null)
                sessionState.config = new AgimisConfigEntity();

            sessionState.config.code = code;
        }
        if (jsonObject.has("ht")) {
            int ht = jsonObject.getInt("ht");
            // Compares unboxed values: stored 60 and reply 30 update HT and set isHTChange, while
            // stored 60 and reply 60 change nothing.
            if (sessionState.config.HT == null || sessionState.config.HT != ht) {
                sessionState.config.HT = ht;
                sessionState.config.isHTChange = true;
            }
            sessionState.config.HT = jsonObject.getInt("ht");
        }
        if (jsonObject.has("hg")) {
            int hg = jsonObject.getInt("hg");
            if (sessionState.config.HG == null || sessionState.config.HG != hg) {
                sessionState.config.HG = hg;
                sessionState.config.isHGChange = true;
            }
        }
        if (jsonObject.has("pt")) {
            int pt = jsonObject.getInt("pt");
            if (sessionState.config.GD == null || sessionState.config.GD != pt) {
                sessionState.config.GD = pt;
                sessionState.config.isGDChange = true;
            }
        }
        // These keys write into sessionState.authInfo, which must already exist; the strings are
        // stored as they come, with no change tracking.
        if (jsonObject.has("orgid")) {
            sessionState.authInfo.orgId = jsonObject.getString("orgid");
        }
        if (jsonObject.has("tel")) {
            sessionState.authInfo.tel = jsonObject.getString("tel");
        }
        if (jsonObject.has("ip")) {
            sessionState.authInfo.partitionIp = jsonObject.getString("ip");
        }
        if (jsonObject.has("port")) {
            sessionState.authInfo.partitionPort = jsonObject.getString("port");
        }
        if (jsonObject.has("projectName")) {
            sessionState.authInfo.partitionProjectName = jsonObject.getString("projectName");
        }
        if (jsonObject.has("url")) {
            String heartbeatUrl = jsonObject.getString("url");
            // Only a non-empty URL that differs ignoring case raises the change flag, yet the
            // stored URL is replaced even when the reply's value is empty.
            if (!StringUtils.isEmpty(heartbeatUrl)
                    && !heartbeatUrl.equalsIgnoreCase(sessionState.authInfo.heartbeatUrl)) {
                sessionState.authInfo.isHeartbeatUrlChange = true;
            }
            sessionState.authInfo.heartbeatUrl = heartbeatUrl;
        }
        if (jsonObject.has("ge")) {
            sessionState.config.GE = jsonObject.getInt("ge");
        }
        if (jsonObject.has("au")) {
            sessionState.config.AU = jsonObject.getInt("au");
        }
        if (jsonObject.has("ay")) {
            sessionState.config.AY = jsonObject.getInt("ay");
        }
        if (jsonObject.has("gc")) {
            int gc = jsonObject.getInt("gc");
            if (sessionState.config.GC == null || sessionState.config.GC != gc) {
                sessionState.config.GC = gc;
                sessionState.config.isGCChange = true;
            }
        }
        if (jsonObject.has("gs")) {
            sessionState.config.GS = jsonObject.getInt("gs");
        }
        if (jsonObject.has("bhasmessage")) {
            sessionState.config.BHasMessage = jsonObject.getInt("bhasmessage") == 1;
        }
        if (jsonObject.has("tk")) {
            sessionState.config.BHasTask = jsonObject.getInt("tk") == 1;
        }
        if (jsonObject.has("ulg")) {
            sessionState.config.BHasULG = jsonObject.getInt("ulg") == 1;
        }
        
        if (jsonObject.has("ver")) {
            sessionState.config.VR = jsonObject.getString("ver");
        }
        // getJSONArray throws JSONException when "modules" is present but not an array, and that
        // exception reaches the caller.
        if (jsonObject.has("modules")) {
            JSONArray modulesArray = jsonObject.getJSONArray("modules");
            List<AgimisModuleEntity> modules = new ArrayList<AgimisModuleEntity>();
            // An empty array leaves the session's previous module list in place; only a non-empty
            // one replaces it.
            if (modulesArray != null && modulesArray.length() > 0) {
                for (int i = 0; i < modulesArray.length(); i++) {
                    AgimisModuleEntity module = new AgimisModuleEntity();
                    JSONObject moduleObject = modulesArray.getJSONObject(i);
                    module.id = moduleObject.optString("id");
                    module.enname = moduleObject.optString("enName");
                    module.cnname = moduleObject.optString("cnName");
                    module.moduletype = moduleObject.optInt("moduletype");
                    // Any non-zero "isloc" marks the module as needing location; optInt gives 0
                    // when the key is absent.
                    module.isNeedLoc = moduleObject.optInt("isloc") != 0;
                    // A module named report_lbs, compared ignoring case, marks the session dirty;
                    // this parser never sets it back to false.
                    if ("report_lbs".equalsIgnoreCase(module.enname))
                        sessionState.dirty = true;
                    module.sequence = moduleObject.optInt("sequence");
                    modules.add(module);
                }
                sessionState.authInfo.modules = modules;
            }
        }

        // Returns the session's own config object, so changes the caller makes to it show up in
        // the session.
        return sessionState.config;
    }
}
