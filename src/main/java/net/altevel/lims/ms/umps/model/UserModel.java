/*
 * Login result returned by the auth lookup for a token, pairing account and person.
 */
package net.altevel.lims.ms.umps.model;

import lombok.Data;

/**
 * 登录用户
 *
 */
@Data
public class UserModel {
    private User user;
    private Person person;
}
