package com.galrelor.model;

/**
 * 角色信息
 */
public class RoleInfo {
    public String sceneId = "";         // 场景ID
    public String roleId = "";          // 角色id
    public String roleName = "";        // 角色名称
    public String roleLevel = "";       // 角色等级
    public String zoneId = "";          // 区服ID
    public String zoneName = "";        // 区服名称
    public String balance = "";         // 游戏币数量
    public String vipLevel = "";        // VIP等级
    public String partyName = "";       // 公会名称
    public String roleCreateTime = "";  // 角色创建时间
    public String roleLevelMTime = "";  // 角色等级变化时间
}
