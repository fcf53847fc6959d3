package net.altevel.lims.ms.flowable.model;

import lombok.Data;

/**
 * 流程节点
 *
 */
@Data
public class FlowsNode {

    /**
     * 节点编码
     */
    private String code;
    /**
     * 节点名称
     */
    private String name;
}
