package net.altevel.lims.ms.common.model;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 操作信息
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OperateInfo {

    /**
     * 操作用户ID
     */
    private String userId;
    /**
     * 操作用户姓名
     */
    private String realName;
    /**
     * 操作日期
     */
    private Date operateDate;
    /**
     * 操作时间
     */
    private Date operateTime;
}
