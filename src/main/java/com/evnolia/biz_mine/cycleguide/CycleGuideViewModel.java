/*
 * Holds a loading flag and a course list as LiveData for observers. requestGuide takes request
 * parameters but returns null, so a caller gets no stream to subscribe to.
 */
package com.evnolia.biz_mine.cycleguide;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.basic.viewmodel.BaseViewModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class CycleGuideViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<List<CourseSelectBean>> courseList = new MutableLiveData<>();


    public Observable<GeneralResponse<String>> requestGuide(Map<String, Object> params) {
        return null;
    }

}
