/*
 * Copies launch extras into a VideoPlayActivity: the serializable "live_course" extra goes into
 * courseDetailModel, and the int "live_course_result_id" goes into liveCourseResultId.
 */
package com.evnolia.biz_play;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.model.course.CourseDetailModel;

public class VideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPlayActivity substitute = (VideoPlayActivity)target;
    substitute.courseDetailModel = (CourseDetailModel) substitute.getIntent().getSerializableExtra("live_course");
    // The field's current value is the fallback, so a missing extra leaves liveCourseResultId
    // unchanged.
    substitute.liveCourseResultId = substitute.getIntent().getIntExtra("live_course_result_id", substitute.liveCourseResultId);
  }
}
