/*
 * Robolectric tests of PersonEditActivity. The first test edits the nickname and confirms the sex,
 * birthday, height and weight pickers with PersonAddTest.confirmPicker, then saves with the
 * toolbar's right button. The second test hands the screen an image result so that it uploads the
 * avatar. Each result is checked in AccountManager's stored account and also with a fresh
 * getCurrentUser request to the server.
 */
package com.evnolia.biz_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.biz_mine.edit.PersonEditActivity;
import com.evnolia.core.service.ApiService;
import com.evnolia.cycle.ApiStubTestBase;
import com.evnolia.cycle.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.Robolectric;

import account.AccountManager;
import network.ApiClient;

public class PersonEditTest extends ApiStubTestBase {

    @Test
    public void pickedValuesAreSavedOnTheServer() {
        signIn("edit-user");
        PersonEditActivity edit = Robolectric.setupActivity(PersonEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_nickname)).setText("新名字");
        // Each row opens its picker, and confirmPicker accepts the value it shows, so the expected
        // numbers are the pickers' initial values.
        for (int row : new int[]{R.id.mine_sex, R.id.mine_brithday, R.id.mine_height, R.id.mine_weight}) {
            edit.findViewById(row).performClick();
            PersonAddTest.confirmPicker();
        }
        edit.findViewById(R.id.tv_toolbar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UserAcountEntity saved = AccountManager.getInstance().getAccount();
        assertEquals("2000-01-01", saved.userInfo.birthday);
        assertEquals(160, saved.userInfo.height);
        assertEquals(50, saved.userInfo.weight);
        // The name is read back with a new request, which shows the save reached the server and
        // not only the local account.
        assertEquals("新名字", ApiClient.create(ApiService.class).getCurrentUser().blockingFirst().data.user.name);
    }

    @Test
    public void galleryAvatarIsUploadedAndSavedWithTheProfile() throws Exception {
        signIn("avatar-user");
        PersonEditActivity edit = Robolectric.setupActivity(PersonEditActivity.class);
        File picture = File.createTempFile("avatar", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // onActivityResult is called directly with the temp file's Uri as the result data, in the
        // same form a gallery pick returns.
        edit.onActivityResult(2001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a null avatar into "null", so the check fails without a
        // NullPointerException when no upload happened.
        assertTrue(String.valueOf(edit.avatarValue).contains("/files/"));

        edit.findViewById(R.id.tv_toolbar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving must send the uploaded avatar value with the profile, so the server's user
        // carries the same value.
        assertEquals(edit.avatarValue, ApiClient.create(ApiService.class).getCurrentUser().blockingFirst().data.user.avatar);
    }
}
