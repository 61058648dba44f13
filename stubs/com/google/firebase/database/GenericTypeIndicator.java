// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
// served here): names the type that DataSnapshot.getValue returns, through an anonymous subclass.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
