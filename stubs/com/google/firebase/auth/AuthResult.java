// Stand-in for Firebase Authentication (firebase-auth, not served on Maven Central): the result of a
// sign-in; the code only looks at whether the task succeeded.
package com.google.firebase.auth;

public class AuthResult {
}
