/*
 * Response-side common address that adds nothing to CommonAddressReq and reuses its fields.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonAddressInfo extends CommonAddressReq {



}
