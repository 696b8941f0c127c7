package com.melratia.www.ui.login;

public class UserModel {
}
