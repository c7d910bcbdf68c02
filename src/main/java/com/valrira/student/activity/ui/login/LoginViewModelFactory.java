/*
 * Hands ViewModelProvider a LoginViewModel backed by LoginRepository.getInstance over a fresh
 * LoginDataSource. isAssignableFrom accepts LoginViewModel or any supertype of it, and every other
 * requested class throws IllegalArgumentException.
 */
package com.valrira.student.activity.ui.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import logindata.LoginDataSource;
import logindata.LoginRepository;

public class LoginViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(LoginRepository.getInstance(new LoginDataSource()));
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
