package app.ads2;

public final class RequestBuilder extends MessageBuilder<RequestMessage> {

    public RequestBuilder(RequestMessage message) {
        super(message);
    }

    @Override
    protected RequestMessage copyOf(RequestMessage message) {
        RequestMessage copy = new RequestMessage();
        RequestMessage.setEngineStatus(copy, message.getEngineStatus());
        return copy;
    }
}
