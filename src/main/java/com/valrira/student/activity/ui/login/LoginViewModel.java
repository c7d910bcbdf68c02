/*
 * Checks login form input as it changes and runs a login through a repository, publishing each
 * outcome on LiveData for observers. loginDataChanged writes formState and login writes
 * loginResult, and views read both through the getters, which hand them out as read-only LiveData.
 * Both use setValue, so calls are expected on the main thread.
 */
package com.valrira.student.activity.ui.login;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valrira.student.R;

import logindata.LoginRepository;
import logindata.Result;

import loginmodel.LoggedInUser;

import loginview.LoggedInUserView;
import loginview.LoginFormState;
import loginview.LoginResult;

public class LoginViewModel extends ViewModel {

    public MutableLiveData<LoginFormState> formState = new MutableLiveData<>();
    public MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    public LoginRepository loginRepository;

    public LoginViewModel(LoginRepository loginRepository) {
        this.loginRepository = loginRepository;
    }

    public LiveData<LoginFormState> getFormState() {
        return formState;
    }

    public LiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    public void login(String username, String password) {
        // The repository is called synchronously. A Success carries the user, and every other
        // Result is reported as the login_failed string resource.
        Result<LoggedInUser> result = loginRepository.login(username, password);

        if (result instanceof Result.Success) {
            LoggedInUser data = ((Result.Success<LoggedInUser>) result).getData();
            loginResult.setValue(new LoginResult(new LoggedInUserView(data.getDisplayName())));
        } else {
            loginResult.setValue(new LoginResult(R.string.login_failed));
        }
    }

    public void loginDataChanged(String username, String password) {
        // The username is checked first, so when both fields are bad only the username error is
        // shown.
        if (!isUserNameValid(username)) {
            formState.setValue(new LoginFormState(R.string.invalid_username, null));
        } else if (!isPasswordValid(password)) {
            formState.setValue(new LoginFormState(null, R.string.invalid_password));
        } else {
            formState.setValue(new LoginFormState(true));
        }
    }

    // Valid if it is an e-mail address, or any non-blank name when it has no '@'
    private boolean isUserNameValid(String username) {
        if (username == null) {
            return false;
        }
        if (username.contains("@")) {
            return Patterns.EMAIL_ADDRESS.matcher(username).matches();
        } else {
            return !username.trim().isEmpty();
        }
    }

    // Valid if longer than five characters after trimming
    private boolean isPasswordValid(String password) {
        // Example: "  abc12 " trims to "abc12", which has five characters, so it fails, while
        // "abc123" passes.
        return password != null && password.trim().length() > 5;
    }
}
