package net.altevel.lims.ms.flowable.model;

import lombok.Data;

/**
 * 启动流程参数
 *
 */
@Data
public class StartProcess {

    /**
     * 业务数据标识
     */
    private String businessKey;
    /**
     * 启动流程的用户，即第一个任务的用户
     */
    private String user;
}
