package com.weltario.spacex.ui.activity.private_data_detail

import com.weltario.spacex.ui.activity.private_data.PrivateDataAdapter
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem

/**
 * 隐私文件详情页的文件适配器
 */
class PrivateDataDetailAdapter(
    val list: MutableList<PrivateDataItem>,
    override val listener: PrivateDataAdapter.SelectionListener
) : PrivateDataAdapter(list, listener)
