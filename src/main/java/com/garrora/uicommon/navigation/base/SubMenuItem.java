/*
 * A BaseItem subtype that declares no members of its own.
 */
package com.garrora.uicommon.navigation.base;

public class SubMenuItem extends BaseItem {

}
