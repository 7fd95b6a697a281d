/*
 * Stand-in for the qdazzle channel SDK's game events, used as the type of a role report and as a
 * statistics event.
 */
package com.qdazzle.commonsdk;

public enum GAME_ACTION {
	LOAD_RESOURCE, SELECT_SERVER, CREATE_ROLE, LOGIN_GAME, ROLE_LEVEL_UP
}
