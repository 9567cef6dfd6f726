/*
 * Builds the authorization result from the server's reply and stores it on the session, reusing
 * the session's existing AuthInfoEntity so the returned object is the one the session holds. A
 * success reply must carry a non-empty ip, orgid, tel and url plus a modules array; otherwise the
 * method throws before the partition fields are assigned. The partition address used for later
 * requests is derived from ip, port and project name. A failure reply updates only the code and
 * message.
 */
package com.dallevio.richtalk.agimis.domain;

import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 认证结果封装类 */
public class AuthInfoEntity extends BaseEntity {

    public String orgId;// 机构代码

    public String tel;// 手机号码
    public String name;

    /** 分区IP */
    public String partitionIp;

    /** 分区端口号 */
    public String partitionPort;

    public String partitionProjectName;

    public String partitionUrl;

    /** 心跳地址 */
    public String heartbeatUrl;

    /**
     * Set when an authorization or config reply brings a heartbeat URL that differs, ignoring
     * case, from the stored one; not cleared in this class.
     */
    public boolean isHeartbeatUrlChange;

    public List modules;

    /**
     * Raised by a talkback_talkback or qchat_call module in the reply and never lowered here, so
     * it stays true across later replies without those modules.
     */
    public boolean hasTalkback = false;

    /** 是否启用富媒体 **/
    public boolean enabledRichTalk = false;

    /** 富媒体服务器ip **/
    public String multiMediaHost;

    /** 富媒体服务器端口 **/
    public String multiMediaPort;

    /** 富媒体账号密码 **/
    public String multiMediaPassword;
    public boolean isRecordVideo = false;

    /** 封装授权请求到的数据 */
    public static AuthInfoEntity parseJsonObject(JSONObject jsonObj, SessionState sessionState) {

        try {
            int code = jsonObj.optInt("code");
            String message = jsonObj.optString("message");
            if(sessionState.authInfo == null)
                sessionState.authInfo = new AuthInfoEntity();
            if (code == ServerApi.successCode) {
                String partitionIp = jsonObj.optString("ip");
                // optString yields an empty string for a missing key, so the empty check also
                // rejects an absent ip; the same holds for orgid, tel and url below.
                if (StringUtils.isEmpty(partitionIp)) {
                    throw new Exception("授权返回的分区ip为空");
                }
                String partitionPort = jsonObj.optString("port");// 获取分区端口
                String partitionProjectName = jsonObj.optString("projectName");// 获取分区项目名
                String orgId = jsonObj.optString("orgid");
                if (StringUtils.isEmpty(orgId))
                    throw new Exception("授权返回的orgId为空");
                String tel = jsonObj.optString("tel");
                
                if(StringUtils.isEmpty(tel))
                    throw new Exception("授权返回的tel为空");
                
                String heartbeatUrl = jsonObj.optString("url");
                if (StringUtils.isEmpty(heartbeatUrl))
                    throw new Exception("心跳地址不能为空");
                // Compares with the URL stored by an earlier reply; on a new session that value is
                // null, so the first successful reply always sets the flag.
                if(!heartbeatUrl.equalsIgnoreCase(sessionState.authInfo.heartbeatUrl))
                    sessionState.authInfo.isHeartbeatUrlChange = true;
                String name = jsonObj.optString("telname");
                // getJSONArray throws when "modules" is missing, so a success reply without it
                // fails as a whole, while an empty array gives an empty module list.
                JSONArray modulesArray = jsonObj.getJSONArray("modules");
                List<AgimisModuleEntity> modules = new ArrayList<AgimisModuleEntity>();
                if (modulesArray != null && modulesArray.length() > 0) {
                    for (int i = 0; i < modulesArray.length(); i++) {
                        AgimisModuleEntity module = new AgimisModuleEntity();
                        JSONObject moduleObject = modulesArray.getJSONObject(i);
                        module.id = moduleObject.optString("id");
                        module.enname = moduleObject.optString("enName");
                        module.cnname = moduleObject.optString("cnName");
                        module.moduletype = moduleObject.optInt("moduletype");
                        module.isNeedLoc = moduleObject.optInt("isloc") != 0;
                        if("report_lbs".equalsIgnoreCase(module.enname))
                                sessionState.dirty = true;
                        module.sequence = moduleObject.optInt("sequence");
                        modules.add(module);
                        // Matched case-sensitively, unlike the case-insensitive report_lbs check
                        // above.
                        if ("talkback_talkback".equals(module.enname)
                                || "qchat_call".equals(module.enname)) {
                            sessionState.authInfo.hasTalkback = true;
                        }
                    }
                }
                if (jsonObj.has("isrichtalk")) {
                    // getInt throws if "isrichtalk" is not numeric, and any non-zero value enables
                    // rich talk; "isvtranscribe" instead needs exactly 1 and falls back to 0
                    // through optInt.
                    sessionState.authInfo.enabledRichTalk = jsonObj.getInt("isrichtalk") != 0;
                }
                if (jsonObj.has("multiip")) {
                    sessionState.authInfo.multiMediaHost = jsonObj.getString("multiip");
                }
                if (jsonObj.has("multiport")) {
                    sessionState.authInfo.multiMediaPort = jsonObj.getString("multiport");
                }
                if (jsonObj.has("multipassword")) {
                    sessionState.authInfo.multiMediaPassword = jsonObj.getString("multipassword");
                }
                if (jsonObj.has("isvtranscribe")) {
                	sessionState.authInfo.isRecordVideo = jsonObj.optInt("isvtranscribe")==1;
                }
                // These fields are assigned only after every check has passed, so a rejected reply
                // leaves the earlier partition data intact; ip, port and project name must be in
                // place before getPartitionUrl reads them below.
                sessionState.authInfo.tel = tel;
                sessionState.authInfo.name = name;
                sessionState.authInfo.partitionIp = partitionIp;
                sessionState.authInfo.partitionPort = partitionPort;
                sessionState.authInfo.partitionProjectName = partitionProjectName;
                sessionState.authInfo.orgId = orgId;
                sessionState.authInfo.partitionUrl = sessionState.authInfo.getPartitionUrl();
                sessionState.authInfo.heartbeatUrl = heartbeatUrl;
                // Unlike the config parser, a success reply always replaces the module list, even
                // with an empty one.
                sessionState.authInfo.modules = modules;
            }
            sessionState.authInfo.code = code;
            sessionState.authInfo.message = message;

        } catch (Throwable t) {
            // Rethrows the original exception, checked ones included, though this method declares
            // none; a caller has to catch Exception or Throwable to handle it.
            throw sneakyThrow(t);
        }
        return sessionState.authInfo;
    }

    /** 获取分区的ip及端口 */
    public String getPartitionIpAndPort() {
        return partitionIp + ":" + partitionPort;
    }

    /** 获取分区地址 */
    public String getPartitionUrl() {
        // For example ip h, port p and project n give h:p/n, while an empty project name gives
        // just h:p.
        if(StringUtils.isEmpty(partitionProjectName))
        return getPartitionIpAndPort();
        return getPartitionIpAndPort()+"/"+partitionProjectName;
    }

    /** 将任意异常原样抛出,无需在方法签名中声明 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T lets the compiler accept the throw without a throws clause for
        // checked types; the RuntimeException return type only lets callers write throw
        // sneakyThrow(t), since the method never returns.
        throw (T) thrown;
    }
}
