package mms;

public class PermissionRequest {
}
