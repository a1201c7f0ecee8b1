/*
 * Declares an empty API type with no endpoints or members.
 */
package com.welsara.ssenterprise.api;

public class ACH_Request {
}
