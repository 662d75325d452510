/*
 * Declares no fields or members, so it holds no reply data.
 */
package com.fendavel.sott.usermanagment.modelClasses.resetPassword

class ResetPasswordResponse
