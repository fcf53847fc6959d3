/*
 * Account part of a login; the stub matches its id as text.
 */
package net.altevel.lims.ms.umps.model;

import lombok.Data;

@Data
public class User {
    private Integer id;
}
