/*
 * Personal details of a logged-in user; only the name is kept.
 */
package net.altevel.lims.ms.umps.model;

import lombok.Data;

@Data
public class Person {
    private String name;
}
