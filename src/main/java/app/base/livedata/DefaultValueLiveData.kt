package app.base.livedata

/** LiveData that always holds a value: the writable StateLiveData, under the chooser's name. */
typealias DefaultValueLiveData<T> = app.livedata.MutableStateLiveData<T>
