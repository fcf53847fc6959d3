/*
 * Lombok data holder for one warehouse district, which refers to its warehouse through
 * warehouseId.
 */
package net.altevel.lims.ms.warehouse.model;

import java.util.List;

import lombok.Data;
import net.altevel.lims.ms.common.model.Information;

@Data
public class WarehouseDistrict {
    private String id;
    /**
     * Starts as true when nothing sets it.
     */
    private Boolean valid = true;
    private String districtName;
    private String warehouseId;
    private List<String> districtNameOldList;
    private Information districtInfo;
}
