package app.common.livedata

import androidx.paging.PagedList
import app.livedata.MutableEventLiveData
import px.salepagelist.data.SalePageItem

/**
 * The paged sale page list of one service page.
 */
class ServiceTypeLiveData : MutableEventLiveData<PagedList<SalePageItem<*>>>()
