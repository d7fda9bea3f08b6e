package unnamed;

import android.media.AudioRecord;

import com.audio.G711;
import com.audio.g711adec;
import com.g726.endecode;
import com.sydefen.comm.EyeSourceTrans;
import com.purplefrog.speexjni.SpeexEncoder;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;

class TalkWriter implements Runnable {
    final EyeNetSourceTrans owner;

    TalkWriter(EyeNetSourceTrans transport) {
        this.owner = transport;
    }

    @Override
    public void run() {
        System.out.println("writeTalkData");
        if (this.owner.currentState() != EyeSourceTrans.TransState.TransStateRun) {
            this.owner.talking = false;
        } else {
            EyeNetManager manager = EyeNetManager.getInstance();
            if (manager == null) {
                this.owner.talking = false;
            } else {
                AudioRecord recorder = this.owner.createAudioRecord();
                if (recorder == null) {
                    this.owner.talking = false;
                } else {
                    ServerEntry entry = (ServerEntry)this.owner.getSource();
                    byte channel = (byte)(entry.getByte() + 1);
                    int lastReadBytes = 0;
                    ByteBuffer encodedBuffer = null;
                    byte[] pcmBuffer = new byte[640];
                    short[] pcmShortBuffer = new short[160];
                    byte[] pcmBytes = new byte[160];
                    short[] lowSampleBuffer = new short[160];
                    byte[] lowSampleBytes = new byte[80];
                    short[] packedBuffer = new short[320];
                    this.owner.talking = true;
                    if (this.owner.audioRunning) {
                        this.owner.initAudioTrack();
                    }

                    int payloadLength;

                    while(this.owner.talkRequested) {
                        try {
                            if (!this.owner.talkRequested) {
                                break;
                            }

                            if (!AppConfig2.audioPaused || this.owner.skipAudio) {
                                if (this.owner.waveFormat == 31264) {
                                    payloadLength = recorder.read(packedBuffer, 0, 320);
                                    if (AudioRecord.ERROR_INVALID_OPERATION != payloadLength) {
                                        this.owner.shiftSamples(packedBuffer, 0, 320);
                                        if (endecode.g726Encode(lowSampleBytes, packedBuffer, 320) > 0) {
                                            manager.queueData(entry, PacketBuilder.buildStreamPacket(lowSampleBytes, channel, owner.packetSeq), true);
                                            ++owner.packetSeq;
                                        }
                                    }
                                } else if (this.owner.waveFormat == 31257) {
                                    payloadLength = recorder.read(pcmBuffer, 0, pcmBuffer.length);
                                    if (manager.getSocketFlag(entry) > 10 ) {
                                        Arrays.fill(pcmBuffer, (byte)0);
                                        try {
                                            Thread.sleep(200L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                            continue;
                                    }

                                    if(AudioRecord.ERROR_INVALID_OPERATION==payloadLength)
                                        continue;

                                    ByteBuffer inputBuffer = ByteBuffer.wrap(pcmBuffer, 0, payloadLength);

                                    int encodedLength;
                                    // grow the output buffer when a longer read arrives
                                    if (payloadLength > lastReadBytes || encodedBuffer == null) {
                                        lastReadBytes = payloadLength;
                                        encodedBuffer = ByteBuffer.allocate(payloadLength / 2);
                                    }

                                    encodedLength = g711adec.EncodeOneFrame(0L, inputBuffer, encodedBuffer);

                                    if (encodedLength > 0) {
                                        byte[] tmpBuff = new byte[encodedLength];
                                        encodedBuffer.get(tmpBuff, 0, encodedLength);
                                        manager.queueData(entry, PacketBuilder.buildStreamPacket(tmpBuff, channel, owner.packetSeq), true);
                                        ++owner.packetSeq;
                                    }
                                } else if (this.owner.waveFormat == 31267) {
                                    payloadLength = recorder.read(lowSampleBuffer, 0, 160);
                                    if (payloadLength > 0) {
                                        this.owner.shiftSamples(lowSampleBuffer,0,payloadLength);
                                        if ((manager.getSocketFlag(entry) > 10)) {
                                            Arrays.fill(pcmBuffer, (byte)0);
                                            try {
                                                Thread.sleep(200L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                            continue;
                                        }

                                        byte[] encoded = SpeexEncoder.encode(lowSampleBuffer);
                                        if (null!=encoded) {
                                            manager.queueData(entry, PacketBuilder.buildStreamPacket(encoded, channel, owner.packetSeq), true);
                                            ++owner.packetSeq;
                                        }
                                    }
                                } else if (this.owner.waveFormat == 31268) {
                                    // nothing is sent for this format
                                } else if (this.owner.waveFormat == 31269) {
                                    payloadLength = recorder.read(pcmShortBuffer, 0, 160);
                                    this.owner.shiftSamples(pcmShortBuffer,0,payloadLength);
                                    if ((manager.getSocketFlag(entry) > 10)) {
                                        Arrays.fill(pcmBuffer, (byte)0);
                                        try {
                                            Thread.sleep(200L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        continue;
                                    }

                                    if (AudioRecord.ERROR_INVALID_OPERATION != payloadLength) {
                                        G711.linear2ulaw(pcmShortBuffer, 0, pcmBytes, payloadLength);
                                        manager.queueData(entry, PacketBuilder.buildStreamPacket(pcmBytes, channel, owner.packetSeq), true);
                                        ++owner.packetSeq;
                                    }
                                }
                            }
                        } catch (IndexOutOfBoundsException obe) {
                            Logger.log("", "wrong buff");
                        } catch (BufferUnderflowException be) {
                            Logger.log("", "wrong buff");
                        } catch (Exception e) {
                            Logger.log("", "record wrong");
                        }
                    }

                    this.owner.talking = false;
                    if (this.owner.audioRunning) {
                        this.owner.initAudioTrack();
                    }

                    try {
                        recorder.stop();
                    } catch (Exception ignored) {
                    }

                    recorder.release();
                    Runtime.getRuntime().gc();
                    Logger.log("", "audioRecord release");
                }
            }
        }
    }

}
