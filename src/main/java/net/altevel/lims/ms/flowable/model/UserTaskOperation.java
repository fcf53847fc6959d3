package net.altevel.lims.ms.flowable.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 用户任务操作
 *
 */
@Data
public class UserTaskOperation {

    /**
     * 流程定义Key
     */
    private String processDefinitionKey;
    /**
     * 业务数据标识
     */
    private String businessKey;
    /**
     * 一次多个业务数据流程操作
     */
    private List<String> businessKeys;
    /**
     * 操作类型
     * complete：完成任务
     */
    private String operate = "complete";
    /**
     * 操作用户
     */
    private String user;
    /**
     * 下一步操作用户
     */
    private String nextUser;
    /**
     * 扩展业务包中的字段
     */
    private Map<String, Object> variables;
}
