/*
 * Database-storage manager with no members of its own beyond DBaseManager's.
 */
package com.garrora.talrolix.dstorage.databasestorage;

import com.garrora.talrolix.dstorage.common.DBaseManager;

public class DDBManager extends DBaseManager {
}
