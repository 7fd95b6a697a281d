/*
 * The request body every presenter builds with put(...) and signs through toString(). It adds no
 * field of its own: each caller puts the device and session fields the path needs, and the log
 * upload signs the same fields it sends as form text.
 */
package com.obteria.union.bean;

import org.json.JSONObject;

public class MyJSONObject extends JSONObject {
}
