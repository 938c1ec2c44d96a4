/*
 * Items report their view type by calling the factory overload for their class.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

interface IItemView {

    fun type(factory: IItemViewHoldFactory<IItemView>) : Int
}
