/*
 * Wraps the JSON "list" array of knowledge entries as KnowledgeItemBean objects.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

data class KnowledgeListBean(@SerializedName("list") var list: List<KnowledgeItemBean>)
