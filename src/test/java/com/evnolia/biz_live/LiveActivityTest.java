package com.evnolia.biz_live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evnolia.basic.router.JumpManager;
import com.evnolia.basic.router.JumpManagerKt;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LiveActivityTest extends ApiStubTestBase {

    @Test
    public void courseLinkOpensTheLobbyWithTheCourseDetail() {
        signIn("live-user");
        JumpManager.jump(RuntimeEnvironment.getApplication(), JumpManagerKt.parseJumpText("sampleapp://app/course_detail?id=3"));
        Intent lobby = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), lobby.getComponent().getClassName());
        assertEquals(3, lobby.getIntExtra("course_id", 0));

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, lobby).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("嘻哈节奏骑", ((TextView) live.findViewById(R.id.tv_live_course_name)).getText().toString());
        assertEquals("Lina", ((TextView) live.findViewById(R.id.tv_live_coach_name)).getText().toString());
    }
}
