package mms;

public class ProfilePresenter {
}
