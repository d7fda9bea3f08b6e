package com.sydefen.comm;

// PTZ commands; PacketBuilder maps each to its device code
public enum EyeRemoteCommand {
    Unknown, Stop, DirectLeft, DirectRight, DirectUp, DirectDown, ApertureInc, ApertureDec, FocusInc, FocusDec, ZoomIn, ZoomOut
}
