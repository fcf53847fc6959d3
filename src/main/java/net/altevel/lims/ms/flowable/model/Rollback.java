package net.altevel.lims.ms.flowable.model;

import java.util.Set;

import lombok.Data;

/**
 * 流程回退
 *
 */
@Data
public class Rollback {

    /**
     * 流程定义Key
     */
    private String processDefinitionKey;
    /**
     * 业务数据标识
     */
    private String businessKey;
    /**
     * 一次多个业务数据流程回退
     */
    private Set<String> businessKeys;
    /**
     * 退回到Node节点
     */
    private String toNode;
}
